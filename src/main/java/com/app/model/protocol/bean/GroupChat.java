package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A group chat.
 */
public class GroupChat extends BaseProtocol {
}
