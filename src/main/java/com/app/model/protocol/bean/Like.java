package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to liking a user or a dynamic.
 */
public class Like extends BaseProtocol {
}
