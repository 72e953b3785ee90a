/*
 * View callbacks for the group chat list, adding an empty-state toggle.
 */
package groupchat;

import mvp.BaseView;

public interface GroupChatListView extends BaseView {
    void setEmptyState(boolean show);
}
