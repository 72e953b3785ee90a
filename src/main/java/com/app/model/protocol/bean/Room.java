package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live or voice room.
 */
public class Room extends BaseProtocol {
    public int id;
    public String name;
    public String avatar_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
