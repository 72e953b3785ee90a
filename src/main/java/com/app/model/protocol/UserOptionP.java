package com.app.model.protocol;

/**
 * The options the current user has on another user (report, block, ...).
 */
public class UserOptionP extends BaseProtocol {
}
