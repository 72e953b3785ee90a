package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The base data of a voice room: its id, and whether its list dialog shows the online users
 * (else the fortune and charm ranks).
 */
public class VoiceRoomBaseP extends BaseProtocol {
    public int id;
    public boolean online_user_dialog;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOnlineUserDialog() {
        return online_user_dialog;
    }

    public void setOnline_user_dialog(boolean online_user_dialog) {
        this.online_user_dialog = online_user_dialog;
    }
}
