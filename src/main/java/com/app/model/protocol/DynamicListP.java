package com.app.model.protocol;

/**
 * A page of dynamics (posts).
 */
public class DynamicListP extends BaseProtocol {
}
