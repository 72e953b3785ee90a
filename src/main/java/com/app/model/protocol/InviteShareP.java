/*
 * Holds the title, text, link and image of an invitation share, each a string with a bean getter
 * and setter.
 */
package com.app.model.protocol;

/**
 * What to share when inviting someone.
 */
public class InviteShareP extends BaseProtocol {
    public String title;
    public String content;
    /**
     * The link that the share carries; image_url holds the picture shown with it, and either may
     * be null.
     */
    public String url;
    public String image_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
