package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A family's voice room.
 */
public class FamilyVoiceRoomP extends BaseProtocol {
    /** The room as its top bar shows it: picture, theme, family id, online count and rank. */
    public int online_user_num;
    public String avatar_url;
    public String theme;
    public int family_id;
    public RoomRank online_rank_info;

    public int id;
    public boolean is_inside;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIs_inside() {
        return is_inside;
    }

    public void setIs_inside(boolean is_inside) {
        this.is_inside = is_inside;
    }

    /** Whether the signed-in user is inside this voice room. */
    public boolean isInsideLantaRen() {
        return is_inside;
    }

    public int getOnline_user_num() {
        return online_user_num;
    }

    public void setOnline_user_num(int online_user_num) {
        this.online_user_num = online_user_num;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public RoomRank getOnline_rank_info() {
        return online_rank_info;
    }

    public void setOnline_rank_info(RoomRank online_rank_info) {
        this.online_rank_info = online_rank_info;
    }

    public boolean is_open;

    public boolean isIs_open() {
        return is_open;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String redirect_url;

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
