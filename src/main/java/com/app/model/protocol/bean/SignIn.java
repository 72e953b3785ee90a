package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a sign-in (daily check-in).
 */
public class SignIn extends BaseProtocol {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
