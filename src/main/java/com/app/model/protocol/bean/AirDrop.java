package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One air drop (a gift dropped into a room for users to grab).
 */
public class AirDrop extends BaseProtocol {
}
