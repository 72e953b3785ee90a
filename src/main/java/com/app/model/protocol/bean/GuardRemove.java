package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to removing a guard.
 */
public class GuardRemove extends BaseProtocol {
}
