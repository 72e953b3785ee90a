package com.app.model.protocol.bean;

/**
 * A level a user or room carries (fortune, live, family level): its number and optional icon.
 */
public class LevelInfo {
    public int level;
    public String icon_url;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String click_url;


    public String getClick_url() {
        return click_url;
    }


    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
