package com.app.model.protocol;

/**
 * A page of a user's guards.
 */
public class GuardListP extends BaseProtocol {
}
