package com.app.model.protocol.bean;

/**
 * An EventBus event: a number telling what happened, or an action name, with its data (for
 * example the speed dating type).
 */
public class CustomBus {
    public int what;
    public String action;
    public Object data;

    public CustomBus() {
    }

    public CustomBus(int what, Object data) {
        this.what = what;
        this.data = data;
    }

    public CustomBus(String action, Object data) {
        this.action = action;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public String getAction() {
        return action;
    }

    public Object getData() {
        return data;
    }
}
