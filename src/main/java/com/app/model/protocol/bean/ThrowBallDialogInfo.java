/*
 * Holds the texts of the throw-ball dialog as four String fields, each with a plain getter and
 * setter and no checks. It extends BaseProtocol, so one instance can stand as a whole server
 * answer.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the throw-ball (matching) dialog shows.
 */
public class ThrowBallDialogInfo extends BaseProtocol {
    /**
     * All four fields stay null until set, so a reader must allow for a missing title, text or
     * avatar.
     */
    public String dialog_id;
    public String title;
    public String describe;
    public String avatar_url;

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }
}
