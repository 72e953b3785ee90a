package com.app.model.protocol.bean;

/**
 * A recharge offer the server makes when coins are short.
 */
public class Recharge {
    public String title;
    public String content;
    public String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
