/*
 * Carries a group chat's id, name, title, icon URL, online-count text and full flag as public
 * fields. Each field has a plain getter and setter. Nothing is computed or checked, so any field
 * left unset reads its Java default (0, null or false).
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A group chat.
 */
public class GroupChat extends BaseProtocol {
    public int id;
    public String name;
    public String title;
    public String icon_url;
    /**
     * The online count is held as text rather than a number, so this class does no counting or
     * formatting of it.
     */
    public String online_user_num_text;
    public boolean full;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getOnline_user_num_text() {
        return online_user_num_text;
    }

    public void setOnline_user_num_text(String online_user_num_text) {
        this.online_user_num_text = online_user_num_text;
    }

    /**
     * The getter is named isFull rather than getFull because the field is a boolean; it returns
     * false when the flag was never set.
     */
    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
