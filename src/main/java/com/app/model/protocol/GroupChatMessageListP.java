package com.app.model.protocol;

/**
 * The messages of a group chat.
 */
public class GroupChatMessageListP extends BaseProtocol {
}
