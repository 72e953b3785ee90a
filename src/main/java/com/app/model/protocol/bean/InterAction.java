/*
 * Collects the fields of several kinds of pushed interaction in one flat object: intimacy data,
 * dialog text and links, an upgrade, a matching flag and an action string. Callers tell the kinds
 * apart through the predicates, which compare type or action with fixed strings. Fields that
 * belong to other kinds stay at their defaults.
 */
package com.app.model.protocol.bean;

/**
 * An interaction that the server pushes to the app (a dialog, a notice, an action).
 */
public class InterAction {
    /** An intimacy change between chat partners ("intimacy" events): the new level, an upgrade. */
    public IntimacyInfo intimacy_info;
    public IntimacyInfo intimacy_upgrade_info;
    public boolean guide_follow;
    public String type;

    /**
     * The literal comes first in the comparison, so a null type gives false instead of throwing.
     */
    public boolean isIntimacy() { return "intimacy".equals(type); }
    public IntimacyInfo getIntimacy_info() { return intimacy_info; }
    public IntimacyInfo getIntimacy_upgrade_info() { return intimacy_upgrade_info; }
    public boolean isGuide_follow() { return guide_follow; }

    /**
     * Text and links of a dialog-like interaction; each is null when the push leaves it out.
     */
    public String title;
    public String content;
    public String describe;
    public String sid;
    public String image_url;
    public String button_text;
    public String client_url;
    public UpgradeInfo upgrade_info;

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

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public UpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public void setUpgrade_info(UpgradeInfo upgrade_info) {
        this.upgrade_info = upgrade_info;
    }

    /**
     * close_online_paring has two readers, isClose_online_paring and isCloseOnlineParing, and both
     * return this same field.
     */
    public boolean close_online_paring;

    public boolean isClose_online_paring() {
        return close_online_paring;
    }

    public void setClose_online_paring(boolean close_online_paring) {
        this.close_online_paring = close_online_paring;
    }

    /** Whether the server closed online matching. */
    public boolean isCloseOnlineParing() {
        return close_online_paring;
    }


    /**
     * action is separate from type, so one object can carry both, and the action predicates below
     * look only at this field.
     */
    public String action;


    public String getAction() {
        return action;
    }


    public void setAction(String action) {
        this.action = action;
    }


    /**
     * Like isIntimacy, these predicates put the literal first, so a null action matches neither.
     * The two literals differ, so at most one of them is true.
     */
    public boolean isCloseThrowBall() {
        return "close_throw_ball".equals(action);
    }


    public boolean isCloseNewbieTaskGuide() {
        return "close_newbie_task_guide".equals(action);
    }
}
