package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A red packet (a gift of coins to be grabbed).
 */
public class RedPacket extends BaseProtocol {
}
