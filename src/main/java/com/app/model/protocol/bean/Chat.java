package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A chat message as the server answers it.
 */
public class Chat extends BaseProtocol {
}
