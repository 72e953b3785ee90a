package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user as the server describes it; the signed-in user carries its session id (sid).
 */
public class User extends BaseProtocol {
    public int id;
    public String sid;
    public String nickname;
    public String avatar_url;
    public int sex;
    public String mobile;
    public String redirect_url;
    public DiamondInfo diamond_info;
    public int user_id;
    public int disturb_status;
    public String special_effects_type;
    /** The user's role in the family ("patriarch", "elder", ...) and in the voice room. */
    public String role;
    public String voice_room_role;
    public Family family;
    /** 1 while the user's microphone is open. */
    public int mic_status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public DiamondInfo getDiamond_info() {
        return diamond_info;
    }

    public void setDiamond_info(DiamondInfo diamond_info) {
        this.diamond_info = diamond_info;
    }

    /** The user's id as some answers name it; falls back to id when only that is sent. */
    public int getUser_id() {
        return user_id > 0 ? user_id : id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDisturb_status() {
        return disturb_status;
    }

    public void setDisturb_status(int disturb_status) {
        this.disturb_status = disturb_status;
    }

    public String getSpecial_effects_type() {
        return special_effects_type;
    }

    public void setSpecial_effects_type(String special_effects_type) {
        this.special_effects_type = special_effects_type;
    }

    /** Women are sex 0 (men 1). */
    public boolean isWomen() {
        return sex == 0;
    }

    /** Gift effects are switched off ("close"); "dim" only dims them. */
    public boolean isGiftSpecialEffectShieldingClose() {
        return "close".equals(special_effects_type);
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getVoice_room_role() {
        return voice_room_role;
    }

    public void setVoice_room_role(String voice_room_role) {
        this.voice_room_role = voice_room_role;
    }

    public Family getFamily() {
        return family;
    }

    public void setFamily(Family family) {
        this.family = family;
    }

    public int getMic_status() {
        return mic_status;
    }

    public void setMic_status(int mic_status) {
        this.mic_status = mic_status;
    }

    public boolean isPatriarch() {
        return "patriarch".equals(role);
    }

    public boolean isElder() {
        return "elder".equals(role);
    }

    /** In the voice room only to listen (not on a seat). */
    public boolean isLantaRenListener() {
        return "listener".equals(voice_room_role);
    }

    public boolean isMicOpen() {
        return mic_status == 1;
    }
}
