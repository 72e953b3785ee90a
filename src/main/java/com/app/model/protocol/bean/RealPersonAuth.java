package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The state of the real-person check of a user.
 */
public class RealPersonAuth extends BaseProtocol {
}
