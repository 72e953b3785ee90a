package com.app.model.protocol.bean;

/**
 * What a level-up remind shows: a fortune or charm level reached (type "fortune" / "charm") or a
 * medal lit up, with its title, text and icon.
 */
public class UpgradeInfo {
    public String type;
    public int level;
    public String title;
    public String content;
    public String icon_url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    /** A charm level (any other type counts as fortune). */
    public boolean isCharm() {
        return "charm".equals(type);
    }
}
