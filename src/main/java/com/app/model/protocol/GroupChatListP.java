package com.app.model.protocol;

import com.app.model.protocol.bean.GroupChat;

import java.util.List;

/**
 * A page of group chats. Null groups marks a list that is to be loaded again from its first page.
 */
public class GroupChatListP extends BaseProtocol {
    public List<GroupChat> groups;

    public List<GroupChat> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupChat> groups) {
        this.groups = groups;
    }
}
