/*
 * Describes a permission notice on top of BaseProtocol: title, subtitle, content, button text and
 * a client url, plus an optional nested notice of the same type; the accessors only store and
 * return fields.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A notice about a permission the app needs.
 */
public class PurviewNotify extends BaseProtocol {

    public String title;

    public String sub_title;

    public String content;

    public String button_content;

    public String client_url;

    /**
     * Same type as the enclosing notice, so one object can carry a second full set of texts and
     * url under dialog_info; it is null until set, and nothing here stops it nesting deeper.
     */
    public PurviewNotify dialog_info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButton_content() {
        return button_content;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public PurviewNotify getDialog_info() {
        return dialog_info;
    }

    public void setDialog_info(PurviewNotify dialog_info) {
        this.dialog_info = dialog_info;
    }
}
