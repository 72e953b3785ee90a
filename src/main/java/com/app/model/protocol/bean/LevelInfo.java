package com.app.model.protocol.bean;

/**
 * A level (fortune, charm, live, family): its number, its badge and the page that explains it.
 */
public class LevelInfo {
    public int level;
    public String icon_url;
    public String click_url;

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

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
