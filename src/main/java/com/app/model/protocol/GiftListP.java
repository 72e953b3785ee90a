package com.app.model.protocol;

/**
 * The gifts that can be sent in a place.
 */
public class GiftListP extends BaseProtocol {
}
