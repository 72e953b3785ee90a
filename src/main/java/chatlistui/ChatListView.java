/*
 * Declares the calls a conversation-list presenter makes on its screen: the list, the menus,
 * banners, notices, the online-match dialog and the connection tip. ChatListAdapter and
 * ChatListHeaderAdapter cast the presenter's view to this type to forward row taps and long
 * presses.
 */
package chatlistui;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;

import java.util.List;

/**
 * The conversation list's screen, as its presenter drives it.
 */
public interface ChatListView extends app.view.BaseView {
    void openChatWithUser(ChatListDM item);

    void onMenuListLoaded(MenuListP menus);

    /**
     * The position is the row index in the presenter's menu list, as ChatListHeaderAdapter passes
     * it.
     */
    void onMenuItemClick(int position);

    /**
     * The position is the row index in the presenter's chat list, as ChatListAdapter passes it.
     */
    void onChatItemClick(int position);

    void showChatListActions(ChatListDM dm);

    void refreshChatList();

    void refreshEmptyAndList(boolean showEmpty);

    void showBanners(List<Banner> banners);

    void showPurviewNotice(PurviewNotify notify);

    void showOnlineMatch(OnlineMatching onlineMatching);

    void dismissMatchDialog();

    void showWsTipConnected();

    void showWsTipDisconnected();

    void hideWsTip(int type);

    void onInteractionAction(InterAction action);
}
