package com.app.model.protocol.bean;

/** An EventBus event with a number (what happened) and a text (for example the speed dating type). */
public class CustomBus {
    public int what;
    public String data;

    public CustomBus(int what, String data) {
        this.what = what;
        this.data = data;
    }

    public int getWhat() {
        return what;
    }

    public String getData() {
        return data;
    }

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
