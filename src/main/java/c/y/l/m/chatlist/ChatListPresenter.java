package c.y.l.m.chatlist;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;

import chatlistui.ChatListView;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import event.EventBus2;
import familychat.FamilyChatPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list: the conversations kept in the local store (ChatListDM), refreshed when a
 * chat message arrives, the server's chat menus, banners, permission notice and online matching.
 */
public class ChatListPresenter extends BaseAppPresenter {
    /** MAIN: the messages home tab; DIALOG: the list inside the chat-list dialog. */
    public enum Mode {
        MAIN, DIALOG
    }

    /** The greeting online matching sends to each matched user. */
    public static final String GREETING = "你好，很高兴认识你";
    public static final String PURVIEW_CLOSED = "chat_list_purview_closed";

    private final ChatListView view;
    private Mode mode = Mode.MAIN;
    private final List<ChatListDM> chats = new ArrayList<>();
    private MenuListP menuList;
    private PurviewNotify purviewNotify;
    private final Object familyChatKey = new Object();

    public ChatListPresenter(ChatListView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    @Override
    public void onCreate(android.content.Context context) {
        super.onCreate(context);
        // A stored chat message, or a pushed family one, changes a conversation: the list reloads from the store.
        EventBus2.getInstance().register(this, ChatMsgDM.EVENT_TAG, true,
                (tag, arguments) -> reloadFirstPage());
        EventBus2.getInstance().register(familyChatKey, FamilyChatPresenter.EVENT_TAG, true,
                (tag, arguments) -> reloadFirstPage());
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(this);
        EventBus2.getInstance().unregister(familyChatKey);
        super.onDestroy();
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public boolean isMainMode() {
        return mode == Mode.MAIN;
    }

    public boolean isDialogMode() {
        return mode == Mode.DIALOG;
    }

    // ---- the conversations

    /** Reads the conversations from the local store again and shows them. */
    public void reloadFirstPage() {
        chats.clear();
        chats.addAll(ChatListDM.findAll());
        view.requestDataFinish();
        view.refreshEmptyAndList(chats.isEmpty());
    }

    public List<ChatListDM> getChats() {
        return chats;
    }

    public ChatListDM getChatItem(int position) {
        return position >= 0 && position < chats.size() ? chats.get(position) : null;
    }

    /** Removes the conversation and its place in the list. */
    public void deleteChat(ChatListDM dm) {
        if (dm == null) return;
        ChatListDM.deleteByUserId(dm.getUserId());
        reloadFirstPage();
    }

    /** The last list position in view, as the scrolling last reported it; -1 when none is. */
    public int lastVisible = -1;

    public void onScrollUp(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    public void onScrollDown(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    // ---- menus

    public MenuListP getMenuList() {
        return menuList;
    }

    public List<Menu> getMenus() {
        return menuList == null ? null : menuList.getMenus();
    }

    public void loadMenus() {
        ApiProvider.getChatApi().requestMenuList(new RequestDataCallback<MenuListP>() {
            @Override
            public void dataCallback(MenuListP result) {
                if (!checkCallbackData(result, false) || !result.isSuccess()) return;
                menuList = result;
                view.onMenuListLoaded(result);
                view.refreshChatList();
            }
        });
    }

    public void loadMenusIfEmpty() {
        if (getMenus() == null || getMenus().isEmpty()) {
            loadMenus();
        }
    }

    // ---- banners

    public void loadBanners() {
        ApiProvider.getConfigApi().loadBanners("chat", new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                if (!checkCallbackData(result, false) || !result.isSuccess()) return;
                view.showBanners(result.getBanners());
            }
        });
    }

    // ---- the permission notice

    public PurviewNotify getPurviewNotify() {
        return purviewNotify;
    }

    /** Asks which permission notice to show; none once the user closed it. */
    public void requestPurviewNotify(int permission, int notification) {
        if (SPManager.getInstance().getBoolean(PURVIEW_CLOSED, false)) {
            view.showPurviewNotice(null);
            return;
        }
        ApiProvider.getConfigApi().loadPurviewNotify(permission, notification, new RequestDataCallback<PurviewNotify>() {
            @Override
            public void dataCallback(PurviewNotify result) {
                if (!checkCallbackData(result, false) || !result.isSuccess()) return;
                purviewNotify = result;
                view.showPurviewNotice(result);
            }
        });
    }

    /** The user closed the notice: it stays closed. */
    public void closePurviewSetting(int type) {
        SPManager.getInstance().putBoolean(PURVIEW_CLOSED, true);
        purviewNotify = null;
    }

    // ---- online matching

    public void requestMatching() {
        view.startRequestData();
        ApiProvider.getServerApi().fetchOnlineMatching(new RequestDataCallback<OnlineMatching>() {
            @Override
            public void dataCallback(OnlineMatching result) {
                view.requestDataFinish();
                if (!checkCallbackData(result, true)) return;
                if (result.isSuccess()) {
                    view.showOnlineMatch(result);
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Greets every matched user with the match's greeting (the nonce names the match), then opens
     * the chat with the first one when openPrivateLetter is 1.
     */
    public void uploadAndSendMatching(String nonce, int openPrivateLetter, OnlineMatching matching) {
        List<User> users = matching.getUsers();
        if (users == null || users.isEmpty()) return;
        User me = getCurrentUser();
        for (User user : users) {
            ChatMsgDM msg = new ChatMsgDM();
            msg.setSender_id(me == null ? 0 : me.getId());
            msg.setReceiver_id(user.getId());
            msg.setContent(GREETING);
            ApiProvider.getChatApi().sendChatMessage(msg, new RequestDataCallback<Chat>() {
                @Override
                public void dataCallback(Chat result) {
                    if (checkCallbackData(result, true) && result.isSuccess()) {
                        msg.store(0);
                    }
                }
            });
        }
        view.dismissMatchDialog();
        if (openPrivateLetter == 1) {
            User first = users.get(0);
            getDataManager().openChat(new UserForm(first.getId(), first.getNickname(), first.getAvatar_url()));
        }
    }
}
