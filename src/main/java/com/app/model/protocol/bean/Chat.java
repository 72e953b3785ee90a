package com.app.model.protocol.bean;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.BaseProtocol;

/**
 * A chat message as the server answers it (the message sent, with its server id and time).
 */
public class Chat extends BaseProtocol {
    public ChatMsgDM message;
    /** The chat's partner, the input's hint and a page of history, for the chat page. */
    public User user;
    public String chat_placeholder;
    public java.util.List<ChatMsgDM> messages;

    public User getUser() { return user; }
    public String getChat_placeholder() { return chat_placeholder; }
    public java.util.List<ChatMsgDM> getMessages() { return messages; }

    public ChatMsgDM getMessage() {
        return message;
    }

    public void setMessage(ChatMsgDM message) {
        this.message = message;
    }
}
