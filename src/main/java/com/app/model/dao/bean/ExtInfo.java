package com.app.model.dao.bean;

/**
 * The extra details of a conversation, such as the family a family chat belongs to.
 */
public class ExtInfo {
    public int family_id;

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public int at_count;

    public int getAtCount() {
        return at_count;
    }

    public void setAt_count(int at_count) {
        this.at_count = at_count;
    }
}
