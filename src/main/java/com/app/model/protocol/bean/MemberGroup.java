/*
 * Carries one pushed family event in a flat object. The action string picks the event, and each
 * is* predicate compares action, or voice_room_status for two of them, with a fixed literal. The
 * other fields hold what that event needs (family id, text, links, a role, voice-room data, an
 * upgrade or a user) and stay at their defaults otherwise. The action literals all differ, so at
 * most one action predicate is true, and a null action makes every one of them false.
 */
package com.app.model.protocol.bean;

/**
 * A pushed change in a family (action: "kick", "disband", "update_name", "auth_remind"), with the
 * family it concerns and its text (the new name, the notice, the reminder).
 */
public class MemberGroup {
    /**
     * The literal comes first in each check, so a null action gives false instead of throwing.
     */
    public boolean isKick() {
        return "kick".equals(action);
    }

    public boolean isDisband() {
        return "disband".equals(action);
    }

    public boolean isUpdateName() {
        return "update_name".equals(action);
    }

    public boolean isAuthRemind() {
        return "auth_remind".equals(action);
    }

    /**
     * action is the field the event predicates read; only isInsideLantaRen and isFullLantaRen read
     * voice_room_status instead.
     */
    public String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * family_id reads 0 when the event carries none.
     */
    public int family_id;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    // Further pushed family events: a member entering, a new top contributor's avatar, roles
    // (set_elder, cancel_elder, update_role), the voice room (create_voice_room, update_voice_room_des,
    // close_voice_room) and the family's level rising.

    public String click_url;

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String file_url;

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String describe;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * role is kept as the raw number; this class gives its values no meaning and tests none of
     * them.
     */
    public int role;

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean can_create_voice_room;

    public boolean isCan_create_voice_room() {
        return can_create_voice_room;
    }

    public void setCan_create_voice_room(boolean can_create_voice_room) {
        this.can_create_voice_room = can_create_voice_room;
    }

    public int voice_room_id;

    public int getVoice_room_id() {
        return voice_room_id;
    }

    public void setVoice_room_id(int voice_room_id) {
        this.voice_room_id = voice_room_id;
    }

    /**
     * voice_room_status is checked on its own, apart from action, so a status can be read whatever
     * the event is.
     */
    public String voice_room_status;

    public String getVoice_room_status() {
        return voice_room_status;
    }

    public void setVoice_room_status(String voice_room_status) {
        this.voice_room_status = voice_room_status;
    }

    /**
     * UpgradeInfo has the same shape as the one that InterAction and MedalWS carry.
     */
    public UpgradeInfo upgrade_info;

    public UpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public void setUpgrade_info(UpgradeInfo upgrade_info) {
        this.upgrade_info = upgrade_info;
    }

    /**
     * user is stored by reference as given and is null for events that name no user.
     */
    public User user;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * These checks follow the same literal-first equality as those at the top of the class.
     */
    public boolean isEnter() {
        return "enter".equals(action);
    }

    public boolean isUpdateRankAvatar() {
        return "update_rank_avatar".equals(action);
    }

    public boolean isSetElder() {
        return "set_elder".equals(action);
    }

    public boolean isCancelElder() {
        return "cancel_elder".equals(action);
    }

    public boolean isUpdateRole() {
        return "update_role".equals(action);
    }

    public boolean isCreateLantaRen() {
        return "create_voice_room".equals(action);
    }

    /** Of a created room: the user is inside it ("inside"), or it is full ("full"). */
    public boolean isInsideLantaRen() {
        return "inside".equals(voice_room_status);
    }

    /**
     * This tests the same status field as isInsideLantaRen. "inside" and "full" are different
     * strings, so both can never be true together.
     */
    public boolean isFullLantaRen() {
        return "full".equals(voice_room_status);
    }

    public boolean isUpdateLantaRenDes() {
        return "update_voice_room_des".equals(action);
    }

    public boolean isCloseLantaRen() {
        return "close_voice_room".equals(action);
    }

    public boolean isFamilyLevelUpgrade() {
        return "level_upgrade".equals(action);
    }
}
