/*
 * Carries a sign-in code answer on top of BaseProtocol: the mobile string and an int expires_in,
 * with plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a sign-in code request.
 */
public class SmsToken extends BaseProtocol {
    public String mobile;
    /**
     * Its unit is not set here; it reads 0 when absent.
     */
    public int expires_in;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
