package com.app.model.protocol.bean;

/**
 * A sign-in through another service: which service (third_type, such as "weixin") and the code
 * that service gave.
 */
public class ThirdLogin {
    public String third_type;
    public String code;

    public String getThird_type() {
        return third_type;
    }

    public void setThird_type(String third_type) {
        this.third_type = third_type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
