package com.app.model.protocol.bean;

/**
 * One entry of a menu grid: the type its click reports, its title and its icon.
 */
public class Menu {
    public String type;
    public String title;
    public int res_id;

    public Menu() {
    }

    public Menu(String type, String title, int res_id) {
        this.type = type;
        this.title = title;
        this.res_id = res_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRes_id() {
        return res_id;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }
}
