package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user's medals.
 */
public class Medals extends BaseProtocol {
}
