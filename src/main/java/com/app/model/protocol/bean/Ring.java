package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A ring (a gift of rings between two users).
 */
public class Ring extends BaseProtocol {
    public String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
