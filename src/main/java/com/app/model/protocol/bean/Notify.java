package com.app.model.protocol.bean;

/**
 * A notice pushed to the app and shown as a tip at the top of the screen (AppNavigator.showTopTip):
 * its picture, title and text, the link a tap opens, and its style ("normal_one" and "normal_two"
 * are plain notices; any other style is a chat-style tip with the sender's avatar).
 */
public class Notify {
    public static final String STYLE_NORMAL_ONE = "normal_one";
    public static final String STYLE_NORMAL_TWO = "normal_two";

    public String style;
    public String title;
    public String content;
    public String avatar_url;
    public String click_url;

    public boolean isNormalStyleOne() {
        return STYLE_NORMAL_ONE.equals(style);
    }

    public boolean isNormalStyleTwo() {
        return STYLE_NORMAL_TWO.equals(style);
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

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

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
