package com.app.model.protocol.bean;

/**
 * The label a room's cover carries (an icon).
 */
public class TagInfo {
    public String icon;
    /** A line of a profile's details: what it is (such as 年龄) and its value. */
    public String title;
    public String content;

    public TagInfo() {
    }

    public TagInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String tag_url;

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public boolean isSvga() {
        return tag_url != null && tag_url.endsWith(".svga");
    }
}
