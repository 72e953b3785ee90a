/*
 * Holds one PK fight as public fields, each with a getter and setter: the fight's id, the
 * opponent's id, nickname and avatar, a duration, a user id, a room id and a list of users. No
 * field is derived or validated. Unset ints read 0 and the list reads null.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live-room PK (fight) between two hosts.
 */
public class LiveFight extends BaseProtocol {

    public int fight_id;

    public int getFight_id() {
        return fight_id;
    }

    public void setFight_id(int fight_id) {
        this.fight_id = fight_id;
    }

    /**
     * The other_ fields describe the opposing side and are kept apart from user_id and users
     * below.
     */
    public int other_user_id;

    public int getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public String other_nickname;

    public String getOther_nickname() {
        return other_nickname;
    }

    public void setOther_nickname(String other_nickname) {
        this.other_nickname = other_nickname;
    }

    public String other_avatar_url;

    public String getOther_avatar_url() {
        return other_avatar_url;
    }

    public void setOther_avatar_url(String other_avatar_url) {
        this.other_avatar_url = other_avatar_url;
    }

    /**
     * duration is a bare int, and this class does not fix its unit.
     */
    public int duration;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int room_id;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    /**
     * setUsers stores the caller's list by reference, so later changes to that list show through
     * getUsers.
     */
    public java.util.List<User> users;

    public java.util.List<User> getUsers() {
        return users;
    }

    public void setUsers(java.util.List<User> users) {
        this.users = users;
    }
}
