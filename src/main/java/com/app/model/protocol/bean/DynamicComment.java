/*
 * Holds one comment on a post as flat fields: the commenter's id, nickname and avatar, the text,
 * the replied-to nickname and a display time. It is a plain bean with a getter and setter for each
 * field and no checks or derived values.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A comment on a dynamic: who wrote it, its text, and the user it replies to (none for a comment
 * on the dynamic itself).
 */
public class DynamicComment extends BaseProtocol {
    /**
     * An int id, while Dynamic keeps its id as a String.
     */
    public int id;
    public int user_id;
    /**
     * The commenter's nickname and avatar are copied into the comment, so a row can be drawn
     * without a User object.
     */
    public String nickname;
    public String avatar_url;
    public String content;
    /**
     * Only the name of the replied-to user is kept, with no id. From this object alone, a reply
     * can be shown but not traced back to the user it answers.
     */
    public String reply_nickname;
    public String created_at_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }
}
