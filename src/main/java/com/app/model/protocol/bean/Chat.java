package com.app.model.protocol.bean;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.BaseProtocol;

/**
 * A chat message as the server answers it (the message sent, with its server id and time).
 */
public class Chat extends BaseProtocol {
    public ChatMsgDM message;

    public ChatMsgDM getMessage() {
        return message;
    }

    public void setMessage(ChatMsgDM message) {
        this.message = message;
    }
}
