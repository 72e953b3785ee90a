package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * One button of a user's call menu (video, audio, report, follow, remark, ...): its key, title,
 * whether it is locked and its price; a button that carries a tip popup is answered through the
 * presenter's checkCallbackData like a server answer.
 */
public class DialogButton extends BaseProtocol {
    public String type;
    public String title;
    public boolean is_lock;
    public String price_text;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public boolean isIs_lock() {
        return is_lock;
    }

    public String getPrice_text() {
        return price_text;
    }
}
