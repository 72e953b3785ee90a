package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the server says before a voice room is created.
 */
public class VoiceRoomPrepare extends BaseProtocol {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
