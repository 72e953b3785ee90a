package com.app.model.protocol.bean;

/**
 * The label a room's cover carries (an icon).
 */
public class TagInfo {
    public String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
