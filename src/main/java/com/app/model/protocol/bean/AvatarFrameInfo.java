package com.app.model.protocol.bean;

/**
 * The frame drawn around a user's avatar.
 */
public class AvatarFrameInfo {
    public String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
