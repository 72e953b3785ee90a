package com.app.model.protocol.bean;

/**
 * An agreement or policy page: its title and url.
 */
public class ProtocolUrlB {
    public String title;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
