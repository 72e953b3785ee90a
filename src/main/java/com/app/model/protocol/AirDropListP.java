package com.app.model.protocol;

/**
 * A page of air drops.
 */
public class AirDropListP extends BaseProtocol {
}
