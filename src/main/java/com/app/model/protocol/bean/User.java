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

    public boolean is_greet;

    public boolean isIs_greet() {
        return is_greet;
    }

    public void setIs_greet(boolean is_greet) {
        this.is_greet = is_greet;
    }

    public String monologue;

    public String getMonologue() {
        return monologue;
    }

    public void setMonologue(String monologue) {
        this.monologue = monologue;
    }

    public String voice_url;

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String visit_time;

    public String getVisit_time() {
        return visit_time;
    }

    public void setVisit_time(String visit_time) {
        this.visit_time = visit_time;
    }

    public int avatar_status;

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public int real_person_status;

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public String real_person_status_text;

    public String getReal_person_status_text() {
        return real_person_status_text;
    }

    public void setReal_person_status_text(String real_person_status_text) {
        this.real_person_status_text = real_person_status_text;
    }

    public int cover_status;

    public int getCover_status() {
        return cover_status;
    }

    public void setCover_status(int cover_status) {
        this.cover_status = cover_status;
    }

    public String cover_status_text;

    public String getCover_status_text() {
        return cover_status_text;
    }

    public void setCover_status_text(String cover_status_text) {
        this.cover_status_text = cover_status_text;
    }

    public int album_status;

    public int getAlbum_status() {
        return album_status;
    }

    public void setAlbum_status(int album_status) {
        this.album_status = album_status;
    }

    public String album_status_text;

    public String getAlbum_status_text() {
        return album_status_text;
    }

    public void setAlbum_status_text(String album_status_text) {
        this.album_status_text = album_status_text;
    }

    public int video_goddess_status;

    public int getVideo_goddess_status() {
        return video_goddess_status;
    }

    public void setVideo_goddess_status(int video_goddess_status) {
        this.video_goddess_status = video_goddess_status;
    }

    public String video_goddess_status_text;

    public String getVideo_goddess_status_text() {
        return video_goddess_status_text;
    }

    public void setVideo_goddess_status_text(String video_goddess_status_text) {
        this.video_goddess_status_text = video_goddess_status_text;
    }

    public String video_goddess_tips;

    public String getVideo_goddess_tips() {
        return video_goddess_tips;
    }

    public void setVideo_goddess_tips(String video_goddess_tips) {
        this.video_goddess_tips = video_goddess_tips;
    }
}
