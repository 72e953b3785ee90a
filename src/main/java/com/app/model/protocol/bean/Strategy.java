package com.app.model.protocol.bean;

/**
 * The server's switches for what the home screens offer.
 */
public class Strategy {
}
