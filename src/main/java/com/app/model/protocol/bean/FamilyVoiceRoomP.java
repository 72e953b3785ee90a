package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A family's voice room.
 */
public class FamilyVoiceRoomP extends BaseProtocol {
    public int id;
    public boolean is_inside;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_inside() {
        return is_inside;
    }

    public void setIs_inside(boolean is_inside) {
        this.is_inside = is_inside;
    }

    /** Whether the signed-in user is inside this voice room. */
    public boolean isInsideLantaRen() {
        return is_inside;
    }
}
