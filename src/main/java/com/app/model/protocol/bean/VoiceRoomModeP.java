package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * The modes, backgrounds and decorates of a voice room. Null decorates marks a list that is to
 * be loaded again from its first page.
 */
public class VoiceRoomModeP extends BaseProtocol {
    public List<RoomMode> decorates;

    public List<RoomMode> getDecorates() {
        return decorates;
    }

    public void setDecorates(List<RoomMode> decorates) {
        this.decorates = decorates;
    }
}
