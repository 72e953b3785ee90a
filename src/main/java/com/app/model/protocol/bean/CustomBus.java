package com.app.model.protocol.bean;

/**
 * An app-wide event that a page hands to its activity (customBus): what happened and its data.
 */
public class CustomBus {
    public String action;
    public Object data;

    public CustomBus() {
    }

    public CustomBus(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
