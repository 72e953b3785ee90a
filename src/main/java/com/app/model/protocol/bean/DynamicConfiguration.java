package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the server allows when a dynamic is created.
 */
public class DynamicConfiguration extends BaseProtocol {
}
