/*
 * Carries a matching answer on top of BaseProtocol: a nonce string and a list of users, read and
 * written through plain accessors.
 */
package com.app.model.protocol.bean;

import java.util.List;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to online matching.
 */
public class OnlineMatching extends BaseProtocol {

    public String nonce;

    /**
     * Has no initializer, so it is null until set.
     */
    public List<User> users;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
