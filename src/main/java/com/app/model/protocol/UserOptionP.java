package com.app.model.protocol;

/**
 * The options the current user has on another user (report, block, ...).
 */
public class UserOptionP extends BaseProtocol {
    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
