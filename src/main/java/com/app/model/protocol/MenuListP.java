/*
 * Holds the chat menus and two status codes sent with them, each a plain field with a getter and
 * setter.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Menu;

import java.util.List;

/**
 * The chat menus.
 */
public class MenuListP extends BaseProtocol {

    /**
     * A status code kept as the server sends it; its values are not read here, and it is 0 when
     * the answer leaves it unset.
     */
    public int meet_chance_status;

    /**
     * Also a raw status code, and also 0 when the answer leaves it unset.
     */
    public int online_pairing_status;

    public List<Menu> menus;

    public int getMeet_chance_status() {
        return meet_chance_status;
    }

    public void setMeet_chance_status(int meet_chance_status) {
        this.meet_chance_status = meet_chance_status;
    }

    public int getOnline_pairing_status() {
        return online_pairing_status;
    }

    public void setOnline_pairing_status(int online_pairing_status) {
        this.online_pairing_status = online_pairing_status;
    }

    public List<Menu> getMenus() {
        return menus;
    }

    public void setMenus(List<Menu> menus) {
        this.menus = menus;
    }
}
