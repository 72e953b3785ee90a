/*
 * Holds one post as parsed fields: its id, text, author and display time, the like and comment
 * counts with the viewer's like flag, and the lists of comments and of users who liked it. Every
 * member is a plain field with a getter and setter. Nothing here keeps like_num in step with
 * is_like, or comment_num in step with the size of comments, so code that changes one must change
 * the other itself.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A dynamic (a post of a user) with its counts; changed marks a copy whose counts a page altered.
 */
public class Dynamic extends BaseProtocol {
    /**
     * A String id, unlike the int id of DynamicComment, so compare it with equals rather than ==.
     */
    public String id;
    /**
     * Holds the count as the answer gave it. Toggling is_like on a page does not move it; the
     * caller must raise or lower it too, for example from 4 to 5 on a like.
     */
    public int like_num;
    public boolean is_like;
    /**
     * Separate from comments. The shown code never derives this count from that list or the list
     * from the count.
     */
    public int comment_num;
    public boolean is_ringed;
    /**
     * False, the boolean default, unless something sets it, so a freshly parsed copy reads as
     * unchanged.
     */
    public boolean changed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public String content;
    public User user;
    /** The longest comment the server takes; 0 leaves the input's own limit. */
    public int comment_length;
    /**
     * Ready-made display text; no time value is kept beside it to reformat.
     */
    public String created_at_text;
    /** The newest comments first, and the users who liked it. */
    public java.util.List<DynamicComment> comments;
    public java.util.List<User> likes;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getComment_length() {
        return comment_length;
    }

    public void setComment_length(int comment_length) {
        this.comment_length = comment_length;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public java.util.List<DynamicComment> getComments() {
        return comments;
    }

    public void setComments(java.util.List<DynamicComment> comments) {
        this.comments = comments;
    }

    public java.util.List<User> getLikes() {
        return likes;
    }

    public void setLikes(java.util.List<User> likes) {
        this.likes = likes;
    }
}
