package com.app.model.protocol.bean;

/**
 * A user's guard as their profile shows it: the guard's avatar, its tag, its frame (still or
 * animated), whether the guard stays anonymous (1) and the page the guard links to.
 */
public class GuardInfo {
    public String avatar_url;
    public String describe_tag_url;
    public int anonymous_status;
    public String svga_url;
    public String frame_url;
    public String click_url;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getDescribe_tag_url() {
        return describe_tag_url;
    }

    public int getAnonymous_status() {
        return anonymous_status;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public String getFrame_url() {
        return frame_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
