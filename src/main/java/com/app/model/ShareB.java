package com.app.model;

import android.graphics.Bitmap;

/**
 * What the app shares (to other apps or services): a title, a text, a link, a picture's address
 * and, once fetched, the picture itself scaled for sending (compress_bitmap).
 */
public class ShareB {
    public String title;
    public String content;
    public String url;
    public String image_url;
    public transient Bitmap compress_bitmap;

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

    public Bitmap getCompress_bitmap() {
        return compress_bitmap;
    }

    public void setCompress_bitmap(Bitmap compress_bitmap) {
        this.compress_bitmap = compress_bitmap;
    }
}
