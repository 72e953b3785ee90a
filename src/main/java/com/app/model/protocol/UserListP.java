package com.app.model.protocol;

import com.app.model.protocol.bean.User;

import java.util.List;

/**
 * A page of users. Null users marks a list that is to be loaded again from its first page.
 */
public class UserListP extends BaseProtocol {
    public List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public boolean can_click;

    public boolean isCan_click() {
        return can_click;
    }

    public void setCan_click(boolean can_click) {
        this.can_click = can_click;
    }

    public com.app.model.protocol.bean.Recharge recharge_dialog;

    public com.app.model.protocol.bean.Recharge getRecharge_dialog() {
        return recharge_dialog;
    }

    public void setRecharge_dialog(com.app.model.protocol.bean.Recharge recharge_dialog) {
        this.recharge_dialog = recharge_dialog;
    }

    public java.util.List<com.app.model.protocol.bean.TabMenu> tabs;

    /** Where a kept list was loaded from, and the user chosen in it. */
    public String api_url;
    public int select_index;

    public void setApiUrl(String api_url) {
        this.api_url = api_url;
    }

    public void setSelectIndex(int select_index) {
        this.select_index = select_index;
    }

    public java.util.List<com.app.model.protocol.bean.TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(java.util.List<com.app.model.protocol.bean.TabMenu> tabs) {
        this.tabs = tabs;
    }
}
