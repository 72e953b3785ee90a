package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A user as the server describes it; the signed-in user carries its session id (sid).
 */
public class User extends BaseProtocol {
    public AvatarFrameInfo avatar_frame_info;
    public LevelInfo fortune_level_info;
    public LevelInfo charm_level_info;
    public boolean select;
    public String remark;

    public String age;
    public String chat_noble_icon_url;
    public boolean noble;
    public String auth_status_text;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getChat_noble_icon_url() {
        return chat_noble_icon_url;
    }

    public void setChat_noble_icon_url(String chat_noble_icon_url) {
        this.chat_noble_icon_url = chat_noble_icon_url;
    }

    public boolean isNoble() {
        return noble;
    }

    public void setNoble(boolean noble) {
        this.noble = noble;
    }

    public String getAuth_status_text() {
        return auth_status_text;
    }

    public void setAuth_status_text(String auth_status_text) {
        this.auth_status_text = auth_status_text;
    }

    /** Sex 1 is a man. */
    public boolean isMan() {
        return sex == 1;
    }

    public AvatarFrameInfo getAvatar_frame_info() {
        return avatar_frame_info;
    }

    public void setAvatar_frame_info(AvatarFrameInfo avatar_frame_info) {
        this.avatar_frame_info = avatar_frame_info;
    }

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** The name this user is shown under: the remark given to them, else their nickname. */
    public String getShowName() {
        return remark != null && !remark.isEmpty() ? remark : nickname;
    }
}
