package com.app.model.protocol;

/**
 * The agreement and policy pages (their titles and urls).
 */
public class ProtocolUrlListP extends BaseProtocol {
}
