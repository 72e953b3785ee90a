/*
 * Holds what a share carries: an id and type, the room's user id, and the title, content and url;
 * each accessor only stores or returns its field.
 */
package com.app.model.protocol.bean;

/**
 * What a share of a room or page carries.
 */
public class ShareParam {
    public String id;
    public String type;
    /**
     * room_user_id is an int while id is a String, so the two are not interchangeable; it reads 0
     * when absent.
     */
    public int room_user_id;
    public String title;
    public String content;
    public String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRoom_user_id() {
        return room_user_id;
    }

    public void setRoom_user_id(int room_user_id) {
        this.room_user_id = room_user_id;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
