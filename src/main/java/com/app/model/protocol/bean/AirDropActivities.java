package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The air drop activity of a room: the level it is at now.
 */
public class AirDropActivities extends BaseProtocol {
    public int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
