package com.app.model.protocol.bean;

import java.util.List;

/**
 * Who is in a voice room, in rank order, and how many are online.
 */
public class RoomRank {
    public List<User> users;
    public int online_user_num;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }
}
