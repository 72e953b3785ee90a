package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The user agreement.
 */
public class UserAgreement extends BaseProtocol {
}
