package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to forbidding (muting or blocking) a user.
 */
public class Forbidden extends BaseProtocol {
}
