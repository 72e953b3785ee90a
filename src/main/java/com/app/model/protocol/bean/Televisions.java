/*
 * Holds one announcement for the scrolling news strip as public fields, each with a plain getter
 * and setter. Nothing is computed or checked, so every value reads back exactly as it was set.
 */
package com.app.model.protocol.bean;

/**
 * One "television" announcement of the home page's scrolling news strip.
 */
public class Televisions {

    /**
     * id is an int, so a new instance holds 0 until it is set.
     */
    public int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String avatar_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String bg_url;

    public String getBg_url() {
        return bg_url;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    /**
     * client_url is stored as given; nothing here checks its form or follows it.
     */
    public String client_url;

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    /**
     * seconds is a plain int with no range check, so 0 or a negative value is kept as is.
     */
    public int seconds;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
