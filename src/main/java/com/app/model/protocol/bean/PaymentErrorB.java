package com.app.model.protocol.bean;

import com.alibaba.fastjson.JSON;

/**
 * A payment SDK's error as it is reported to the server: its code and what it means.
 */
public class PaymentErrorB {
    public String error_code;
    public String error_string;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_string() {
        return error_string;
    }

    public void setError_string(String error_string) {
        this.error_string = error_string;
    }

    /** The error as JSON, the form the report sends. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
