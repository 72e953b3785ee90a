package com.app.model.protocol.bean;

/**
 * A pushed change in a family (action: "kick", "disband", "update_name", "auth_remind"), with the
 * family it concerns and its text (the new name, the notice, the reminder).
 */
public class MemberGroup {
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

    public String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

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
}
