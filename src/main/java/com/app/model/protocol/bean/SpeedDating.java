package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A speed-dating session.
 */
public class SpeedDating extends BaseProtocol {
}
