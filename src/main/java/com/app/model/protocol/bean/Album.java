package com.app.model.protocol.bean;

import java.io.Serializable;

/**
 * One picture of a user's album: its file, and how often and whether the current user liked it.
 */
public class Album implements Serializable {
    public String id;
    public String file_url;
    public String like_num;
    public boolean is_like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }
}
