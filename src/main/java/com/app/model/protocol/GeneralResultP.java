package com.app.model.protocol;

/**
 * A plain answer: the status and an optional message.
 */
public class GeneralResultP extends BaseProtocol {
}
