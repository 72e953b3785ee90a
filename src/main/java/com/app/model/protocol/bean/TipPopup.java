/*
 * Holds one server popup as six String fields, each with a plain getter and setter. None of the
 * fields is checked or given a default, so each stays null until it is set.
 */
package com.app.model.protocol.bean;

/**
 * A message popup from the server; style tells how it is shown.
 */
public class TipPopup {
    public String title;
    public String content;
    /**
     * style is kept as a raw String and is not tested here, so the code that shows the popup
     * chooses its layout from it.
     */
    public String style;
    public String button_text;
    /**
     * click_url and image_url are stored as given, with no check that they hold a link.
     */
    public String click_url;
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

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
