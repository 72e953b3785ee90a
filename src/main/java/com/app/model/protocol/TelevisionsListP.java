/*
 * Holds a batch of television announcements and the update time sent with them, each with a bean
 * getter and setter, beside the status inherited from BaseProtocol.
 */
package com.app.model.protocol;

/**
 * A batch of "television" announcements (the scrolling news of the home page).
 */
public class TelevisionsListP extends BaseProtocol {

    public java.util.List<com.app.model.protocol.bean.Televisions> televisions;

    public java.util.List<com.app.model.protocol.bean.Televisions> getTelevisions() {
        return televisions;
    }

    public void setTelevisions(java.util.List<com.app.model.protocol.bean.Televisions> televisions) {
        this.televisions = televisions;
    }

    /**
     * A long, so it reads 0 when the answer leaves it unset; nothing here fixes its unit.
     */
    public long update_time;

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
