package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

import java.util.List;

/**
 * A family (guild). As a paging object of family members, null members marks a list that is to
 * be loaded again from its first page.
 */
public class Family extends BaseProtocol {
    public int id;
    public List<User> members;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }
}
