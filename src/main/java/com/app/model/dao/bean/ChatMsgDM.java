package com.app.model.dao.bean;

/**
 * A chat message as the app stores it.
 */
public class ChatMsgDM {
}
