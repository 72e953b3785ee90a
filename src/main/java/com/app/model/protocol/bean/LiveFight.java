package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live-room PK (fight) between two hosts.
 */
public class LiveFight extends BaseProtocol {
}
