package com.app.model.protocol;

/**
 * The answer to a live-room barrage (bullet comment) that was sent.
 */
public class BarrageMessage extends BaseProtocol {
}
