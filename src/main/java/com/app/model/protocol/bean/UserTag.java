package com.app.model.protocol.bean;

import java.util.List;

/**
 * One of a user's tags as the server describes it: a line shown on the chat header (type
 * "distance", "birthday" or "matching", with its HTML content), or a category of personal tags
 * (hobbies, sports, music, ...) with its entries.
 */
public class UserTag {
    public String type;
    public String content;
    public List<String> list;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public List<String> getList() {
        return list;
    }

    public boolean isDistance() {
        return "distance".equals(type);
    }

    public boolean isBirthday() {
        return "birthday".equals(type);
    }

    public boolean isMatching() {
        return "matching".equals(type);
    }
}
