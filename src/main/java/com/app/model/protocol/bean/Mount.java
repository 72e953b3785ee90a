package com.app.model.protocol.bean;

/**
 * The mount (entrance ride) a user owns: its picture and the page it links to.
 */
public class Mount {
    public String image_url;
    public String click_url;

    public String getImage_url() {
        return image_url;
    }

    public String getClick_url() {
        return click_url;
    }
}
