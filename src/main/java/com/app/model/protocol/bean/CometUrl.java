package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The address of the push (comet) connection.
 */
public class CometUrl extends BaseProtocol {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
