package com.app.model.protocol.bean;

/**
 * A task the profile page points its owner to: the icon it shows and the link it opens.
 */
public class TaskGuide {
    public String profile_icon_url;
    public String profile_client_url;

    public String getProfile_icon_url() {
        return profile_icon_url;
    }

    public String getProfile_client_url() {
        return profile_client_url;
    }
}
