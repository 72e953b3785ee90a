/*
 * Describes a red packet on top of BaseProtocol: its action and scene, its status, texts and
 * amount, plus the sender's levels, noble pictures and profile details. The is-methods test the
 * action and scene strings against fixed literals; the app builds its own requests with the
 * three-argument constructor, while the no-argument one leaves every field at its default for
 * filling later.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A red packet (a gift of coins to be grabbed).
 */
public class RedPacket extends BaseProtocol {
    public String id;
    public String action;
    public String scene;
    public String scene_id;
    /**
     * status is an int whose values are not interpreted in this class; it reads 0 when absent.
     */
    public int status;
    public String title;
    public String content;
    /**
     * amount is a String, not a number, so it is shown as given and must be parsed before any
     * arithmetic.
     */
    public String amount;
    public String nickname;
    public String avatar_url;
    public String client_url;
    public boolean is_visitor;

    /**
     * Leaves every field at its default (null, 0 or false), to be filled afterwards through the
     * setters or public fields.
     */
    public RedPacket() {
    }

    /** A request made by the app itself, e.g. ("send_redpacket", "family", familyId). */
    public RedPacket(String action, String scene, String scene_id) {
        // Only action, scene and scene_id are set; id, status, amount and the rest keep their
        // defaults, so for the example above isSendRedPacket() and isFromFamily() are true while
        // getId() returns null.
        this.action = action;
        this.scene = scene;
        this.scene_id = scene_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    /**
     * The getter is named isIs_visitor after the field; is_visitor defaults to false.
     */
    public boolean isIs_visitor() {
        return is_visitor;
    }

    public void setIs_visitor(boolean is_visitor) {
        this.is_visitor = is_visitor;
    }

    /** The app asks for the send form (the packet does not exist yet). */
    public boolean isSendRedPacket() {
        // The literal is compared against action, so a null action yields false rather than
        // throwing; action holds one string, so at most one of the three action checks is true.
        return "send_redpacket".equals(action);
    }

    /** A packet that the system hands out. */
    public boolean isSystemRedPacket() {
        return "system_redpacket".equals(action);
    }

    /** A packet that another user sent (the family chat names it "user" when it shows one). */
    public boolean isUserRedPacket() {
        return "user".equals(action);
    }

    /**
     * The scene checks follow the same rule: at most one is true, and a null or unknown scene
     * makes all four false.
     */
    public boolean isFromFamily() {
        return "family".equals(scene);
    }

    public boolean isFromGroup() {
        return "group".equals(scene);
    }

    public boolean isFromLive() {
        return "live".equals(scene);
    }

    public boolean isFromChat() {
        return "chat".equals(scene);
    }

    public String noble_frame_url;

    public String getNoble_frame_url() {
        return noble_frame_url;
    }

    public void setNoble_frame_url(String noble_frame_url) {
        this.noble_frame_url = noble_frame_url;
    }

    public String noble_icon_url;

    public String getNoble_icon_url() {
        return noble_icon_url;
    }

    public void setNoble_icon_url(String noble_icon_url) {
        this.noble_icon_url = noble_icon_url;
    }

    /**
     * The three LevelInfo fields (fortune, charm, live) are held as given and are null until set.
     */
    public LevelInfo fortune_level_info;

    public LevelInfo getFortune_level_info() {
        return fortune_level_info;
    }

    public void setFortune_level_info(LevelInfo fortune_level_info) {
        this.fortune_level_info = fortune_level_info;
    }

    public LevelInfo charm_level_info;

    public LevelInfo getCharm_level_info() {
        return charm_level_info;
    }

    public void setCharm_level_info(LevelInfo charm_level_info) {
        this.charm_level_info = charm_level_info;
    }

    public LevelInfo live_level_info;

    public LevelInfo getLive_level_info() {
        return live_level_info;
    }

    public void setLive_level_info(LevelInfo live_level_info) {
        this.live_level_info = live_level_info;
    }

    /**
     * An int status carried along with the sender's profile; its values are not read anywhere in
     * this class.
     */
    public int real_person_status;

    public int getReal_person_status() {
        return real_person_status;
    }

    public void setReal_person_status(int real_person_status) {
        this.real_person_status = real_person_status;
    }

    public int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
