/*
 * Describes a live or voice room on top of BaseProtocol: its id and name, its host's profile and
 * levels, counts and ready-made texts, the PK state, tags, notices and two flags for list titles
 * and managers. Almost every method only stores or returns one field; getShowName is the one that
 * derives a value, and fight has a getter but no setter here.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live or voice room.
 */
public class Room extends BaseProtocol {
    public int id;
    public String name;
    public String avatar_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * user_id is a separate int from the room's own id; both read 0 when absent.
     */
    public int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public LevelInfo fortune_level_info;

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo live_level_info;

    public LevelInfo getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(LevelInfo live_level_info) {
        this.live_level_info = live_level_info;
    }

    public String noble_icon_url;

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    public String nameplate_url;

    public String getNameplate_url() {
        return nameplate_url;
    }

    public void setNameplate_url(String nameplate_url) {
        this.nameplate_url = nameplate_url;
    }

    /**
     * watch_status is an int not interpreted in this class.
     */
    public int watch_status;

    public int getWatch_status() {
        return watch_status;
    }

    public void setWatch_status(int watch_status) {
        this.watch_status = watch_status;
    }

    public boolean following;

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * user_num is an int count held as given, 0 when absent.
     */
    public int user_num;

    public int getUser_num() {
        return user_num;
    }

    public void setUser_num(int user_num) {
        this.user_num = user_num;
    }

    /**
     * The text fields from here on are strings ready to show; none is computed from another field.
     */
    public String diamond_amount_text;

    public String getDiamond_amount_text() {
        return diamond_amount_text;
    }

    public void setDiamond_amount_text(String diamond_amount_text) {
        this.diamond_amount_text = diamond_amount_text;
    }

    public String duration_text;

    public String getDuration_text() {
        return duration_text;
    }

    public void setDuration_text(String duration_text) {
        this.duration_text = duration_text;
    }

    public String violations_description;

    public String getViolations_description() {
        return violations_description;
    }

    public void setViolations_description(String violations_description) {
        this.violations_description = violations_description;
    }

    public String live_notice;

    public String getLive_notice() {
        return live_notice;
    }

    public void setLive_notice(String live_notice) {
        this.live_notice = live_notice;
    }

    public String location_text;

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String hot_text;

    public String getHot_text() {
        return hot_text;
    }

    public void setHot_text(String hot_text) {
        this.hot_text = hot_text;
    }

    public boolean pk_fight;

    /**
     * The accessors are named isPkFight and setPkFight, not after the field name pk_fight.
     */
    public boolean isPkFight() {
        return pk_fight;
    }

    public void setPkFight(boolean pk_fight) {
        this.pk_fight = pk_fight;
    }

    /** The PK that is on, as the room's host sees it. */
    public LiveFight fight;

    /**
     * There is no setter here, so code that fills fight does so through the public field.
     */
    public LiveFight getFight() {
        return fight;
    }

    public TagInfo tag_info;

    public TagInfo getTag_info() {
        return tag_info;
    }

    public void setTag_info(TagInfo tag_info) {
        this.tag_info = tag_info;
    }

    /** The room's name as lists show it: its title, else its host's nickname. */
    public String getShowName() {
        // Falls back to nickname when name is null or empty: name "Music" gives "Music", name ""
        // with nickname "host1" gives "host1", and both null gives null.
        return name == null || name.isEmpty() ? nickname : name;
    }

    /** A title row among the rooms of a list (its name is the title), not a room. */
    public boolean title;

    /**
     * A row with title true uses name as its heading; title defaults to false, so entries count as
     * rooms unless it is set.
     */
    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }


    /**
     * room_notice is a separate field from live_notice; the two are stored and returned
     * independently.
     */
    public String room_notice;


    public String getRoom_notice() {
        return room_notice;
    }


    public void setRoom_notice(String room_notice) {
        this.room_notice = room_notice;
    }

    /** Whether the asker manages the host's lives. */
    public boolean manager;

    /**
     * manager defaults to false when absent.
     */
    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
