package com.app.model.protocol;

/**
 * A page of love (like) records.
 */
public class LoveListP extends BaseProtocol {
}
