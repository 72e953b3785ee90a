package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A page of live-room users.
 */
public class LiveUserListP extends BaseProtocol {
}
