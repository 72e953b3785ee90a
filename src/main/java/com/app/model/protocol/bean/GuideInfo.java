/*
 * Pairs a guide picture's URL with the redirect URL it leads to; both are plain fields with
 * accessors and stay null when unset.
 */
package com.app.model.protocol.bean;

/** A guide picture and the page it leads to. */
public class GuideInfo {

    public String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String redirect_url;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
