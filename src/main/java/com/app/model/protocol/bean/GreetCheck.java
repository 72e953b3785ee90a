package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Whether the current user may greet another user.
 */
public class GreetCheck extends BaseProtocol {
}
