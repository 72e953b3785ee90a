/*
 * Holds one quick phrase as an id and its text, read and written through plain getters and setters
 * that check nothing.
 */
package com.app.model.protocol.bean;

/**
 * A quick phrase the room's input offers.
 */
public class FastWord {
    public int id;
    public String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
