package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live or voice room.
 */
public class Room extends BaseProtocol {
}
