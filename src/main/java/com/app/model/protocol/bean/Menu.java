package com.app.model.protocol.bean;

/**
 * One row of a menu the server gives (such as the account security menus): its title, the line
 * under it and the app:// link it opens.
 */
public class Menu {
    public String title;
    public String sub_head;
    public String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_head() {
        return sub_head;
    }

    public void setSub_head(String sub_head) {
        this.sub_head = sub_head;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String type;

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


    public int getRes_id() {
        return res_id;
    }


    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }


    public String click_url;


    public String getClick_url() {
        return click_url;
    }


    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }
}
