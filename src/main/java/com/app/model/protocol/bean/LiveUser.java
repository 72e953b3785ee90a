package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user as a live room shows them.
 */
public class LiveUser extends BaseProtocol {
}
