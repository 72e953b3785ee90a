package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A ring (a gift of rings between two users).
 */
public class Ring extends BaseProtocol {
}
