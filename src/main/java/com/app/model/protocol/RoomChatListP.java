package com.app.model.protocol;

/**
 * The chat messages of a live room.
 */
public class RoomChatListP extends BaseProtocol {
}
