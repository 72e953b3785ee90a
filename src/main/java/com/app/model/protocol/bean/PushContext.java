/*
 * Holds the three credential strings that the push SDKs register with; each getter and setter only
 * returns or stores its field, with no checks.
 */
package com.app.model.protocol.bean;

/**
 * The credentials the push SDKs register with.
 */
public class PushContext {
    public String app_id;
    public String app_key;
    public String app_secret;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_secret() {
        return app_secret;
    }

    public void setApp_secret(String app_secret) {
        this.app_secret = app_secret;
    }
}
