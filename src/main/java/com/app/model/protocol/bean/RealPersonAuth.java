/*
 * Carries a user's real-person check on top of BaseProtocol: a numeric status with its display
 * text, two OSS urls and the auth images as strings; the accessors do nothing but store and
 * return.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The state of the real-person check of a user.
 */
public class RealPersonAuth extends BaseProtocol {
    /**
     * The numeric status is not interpreted here; real_person_status_text is the wording that goes
     * with it, and an absent status reads as 0.
     */
    public int real_person_status;
    public String real_person_status_text;
    public String new_avatar_oss_url;
    public String real_person_oss_url;
    /**
     * auth_images and auth_imageKeys are single strings, not lists, so any split into separate
     * images or keys is up to the caller.
     */
    public String auth_images;
    public String auth_imageKeys;

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public String getNew_avatar_oss_url() {
        return new_avatar_oss_url;
    }

    public void setNew_avatar_oss_url(String new_avatar_oss_url) {
        this.new_avatar_oss_url = new_avatar_oss_url;
    }

    public String getReal_person_oss_url() {
        return real_person_oss_url;
    }

    public void setReal_person_oss_url(String real_person_oss_url) {
        this.real_person_oss_url = real_person_oss_url;
    }

    public String getAuth_images() {
        return auth_images;
    }

    public void setAuth_images(String auth_images) {
        this.auth_images = auth_images;
    }

    public String getAuth_imageKeys() {
        return auth_imageKeys;
    }

    public void setAuth_imageKeys(String auth_imageKeys) {
        this.auth_imageKeys = auth_imageKeys;
    }
}
