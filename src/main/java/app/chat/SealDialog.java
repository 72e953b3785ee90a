package app.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.model.protocol.bean.VoiceRule;
import com.bravatro.assemble.R;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.ChatApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import event.EventBus2;
import event.EventSubscriber;
import executor.AppExecutors;
import menu.MenuItemData;
import session.AppSession;

/**
 * The one-to-one chat's presenter: the conversation with one user (kept on this device by
 * ChatMsgDM, brought up to date from the server), sending each kind of message, the messages
 * pushed while the chat is open, and what the page does with its partner (follow, block,
 * remark, top, report, love tree, red packets, quick voice replies, calls).
 */
public class SealDialog extends BaseAppPresenter implements EventSubscriber {
    /** How many messages a page of history holds. */
    public static final int PAGE_SIZE = 20;

    public final ChatView view;
    public final ChatApi chatApi = ApiProvider.getChatApi();
    public final Navigator navigator = new Navigator();
    public final List<ChatMsgDM> messages = new ArrayList<>();
    public UserForm form;
    public int userId;
    public User user;
    public AbilitiesP abilities;
    public List<QuickReply> topReplies = new ArrayList<>();
    public VoiceRule voiceRule;
    public UserDynamic newestFeed;
    public boolean supportLoveTree;
    public boolean firstGuideDone;
    public boolean loadingHistory;
    /** When the user began typing or talking (0: not now), and what ("text", "audio"). */
    public long inputTime;
    public String inputKind;

    public SealDialog(ChatView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        EventBus2.getInstance().register(SealDialog.class, ChatMsgDM.EVENT_TAG, true, this);
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(SealDialog.class);
        super.onDestroy();
    }

    public void bindUser(UserForm userForm) {
        form = userForm;
        userId = userForm.userid;
        user = new User();
        user.setId(userId);
        user.setNickname(userForm.getNickName());
        user.setAvatar_url(userForm.getAvatar_url());
    }

    public int getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }

    public User getSelfUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    public ChatMsgDM getMessage(int position) {
        return messages.get(position);
    }

    public List<ChatMsgDM> getImageMessages() {
        List<ChatMsgDM> images = new ArrayList<>();
        for (ChatMsgDM message : messages) {
            if (message.isImage()) {
                images.add(message);
            }
        }
        return images;
    }

    public List<QuickReply> getTopReplies() {
        return topReplies;
    }

    public VoiceRule getVoiceRule() {
        return voiceRule;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /** The conversation kept on this device, then the server's history joined into it. */
    public void loadChatHistory() {
        messages.clear();
        messages.addAll(ChatMsgDM.findByUserId(userId, PAGE_SIZE));
        view.refreshList(true, false);
        loadingHistory = true;
        chatApi.requestChatHistory(String.valueOf(getSelfUser().getId()), String.valueOf(userId), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                if (chat != null && chat.isSuccess() && chat.getMessages() != null) {
                    for (ChatMsgDM message : chat.getMessages()) {
                        message.store(userId);
                    }
                }
                messages.clear();
                messages.addAll(ChatMsgDM.findByUserId(userId, PAGE_SIZE));
                view.refreshList(true, false);
                loadingHistory = false;
            }
        });
    }

    /** The page of messages before the oldest one shown. */
    public void loadMoreMessages() {
        long before = messages.isEmpty() ? Long.MAX_VALUE : messages.get(0).getCreated_at();
        List<ChatMsgDM> older = ChatMsgDM.findByUserId(userId, before, PAGE_SIZE);
        messages.addAll(0, older);
        view.onMessagesInserted(0, older.size());
        view.requestDataFinish();
    }

    /** The partner as the chat shows them, and the quick replies and their rules. */
    public void loadUserInfo() {
        chatApi.requestChatById(String.valueOf(userId), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                if (checkCallbackData(chat, true) && chat.isSuccess() && chat.getUser() != null) {
                    user = chat.getUser();
                    view.onUserLoaded(user);
                    view.setChatHint(chat);
                }
            }
        });
        chatApi.requestQuickReplies("", new RequestDataCallback<QuickReplyListP>() {
            @Override
            public void dataCallback(QuickReplyListP result) {
                if (result != null && result.isSuccess()) {
                    topReplies = result.getQuick_replies() == null ? new ArrayList<QuickReply>() : result.getQuick_replies();
                    voiceRule = result.getAudio_rule();
                    view.getQuickRepliesSuccess();
                }
            }
        });
    }

    /** While the chat shows, its messages count as read, and the unread badge is brought up to date. */
    public void refreshUserState() {
        getRouter().currentChat = user;
        ChatListDM.markRead(userId);
        EventBus.getDefault().post(10);
    }

    public void refreshOnResume(boolean firstResume) {
        if (!firstResume) {
            loadUserInfo();
        }
    }

    public void onPause() {
        getRouter().currentChat = null;
        stopInput(inputKind);
    }

    /** A message kept or pushed: this chat's joins the list; another user's changes the unread badge. */
    @Override
    public void onEvent(String tag, List arguments) {
        ChatMsgDM message = (ChatMsgDM) arguments.get(0);
        if (message.getOtherId() != userId) {
            if (!message.isSelfSend()) {
                EventBus.getDefault().post(10);
            }
            return;
        }
        // while the history is joined, its callback reads the conversation again
        if (loadingHistory || message.getId() != 0 && holds(message.getId())) {
            return;
        }
        messages.add(message);
        view.refreshList(message.isSelfSend(), false);
        if (!message.isSelfSend()) {
            view.showNewMessageTip(true);
        }
    }

    public boolean holds(int messageId) {
        for (ChatMsgDM message : messages) {
            if (message.getId() == messageId) {
                return true;
            }
        }
        return false;
    }

    public void resetChat(boolean keepUser) {
        messages.clear();
        if (!keepUser) {
            user = null;
        }
        view.refreshList(false, true);
    }

    public void sendText(String content) {
        ChatMsgDM message = new ChatMsgDM();
        message.setContent(content);
        send(message);
    }

    /** Text from a topic or the fast words (from names which). */
    public void putText(String text, String from) {
        sendText(text);
    }

    public void sendEmoticon(EmoticonImage image) {
        ChatMsgDM message = new ChatMsgDM();
        message.setType("sticker");
        message.setContent(image.getContent());
        message.setFile_url(image.getFile_url());
        send(message);
    }

    public void sendQuickReply(QuickReply reply) {
        if ("audio".equals(reply.type)) {
            ChatMsgDM message = new ChatMsgDM();
            message.setType("audio");
            message.setFile_url(reply.file_url);
            message.setDuration(reply.duration);
            send(message);
        } else {
            sendText(reply.content);
        }
    }

    /** A recorded clip (duration in ms): uploaded, then sent. */
    public void sendVoice(String path, final long duration) {
        upload(path, "audio", new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String url) {
                ChatMsgDM message = new ChatMsgDM();
                message.setType("audio");
                message.setFile_url(url);
                message.setDuration((int) Math.max(1, duration / 1000));
                send(message);
            }
        });
    }

    /** A picture (its size "wXh"): uploaded, then sent. */
    public void sendImage(String path, final String size) {
        sendImage(path, size, null);
    }

    /** As sendImage; next (if any) runs once the server has answered the message. */
    void sendImage(String path, final String size, final Runnable next) {
        upload(path, "image", new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String url) {
                ChatMsgDM message = new ChatMsgDM();
                message.setType("image");
                message.setFile_url(url);
                message.setContent(size);
                send(message, next);
            }
        }, next);
    }

    /** The pictures picked, in the order picked: each is uploaded once the one before it is sent. */
    public void sendImages(final List<LocalMedia> images) {
        if (images.isEmpty()) {
            return;
        }
        LocalMedia image = images.get(0);
        sendImage(TextUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath(), "",
                () -> sendImages(images.subList(1, images.size())));
    }

    /** A game message: 16 the dice, 15 the finger guessing; the server draws the result. */
    public void requestGame(int type) {
        ChatMsgDM message = new ChatMsgDM();
        message.setType(type == 16 ? "dice" : "finger");
        send(message);
    }

    /** Uploads the file at path on the IO thread; its address comes back on the main thread. */
    public void upload(final String path, final String kind, final RequestDataCallback<String> callback) {
        upload(path, kind, callback, null);
    }

    /** As upload; failed (if any) runs on the main thread when no address comes back. */
    private void upload(final String path, final String kind, final RequestDataCallback<String> callback, final Runnable failed) {
        AppExecutors.getInstance().io().execute(new Runnable() {
            @Override
            public void run() {
                final String url = ApiProvider.getConfigApi().uploadFile(path, kind);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(url)) {
                            view.onSendFailed(getString(R.string.send_failed));
                            if (failed != null) {
                                failed.run();
                            }
                        } else {
                            callback.dataCallback(url);
                        }
                    }
                });
            }
        });
    }

    /** Sends message to the partner; the message the server keeps joins the conversation. */
    public void send(ChatMsgDM message) {
        send(message, null);
    }

    void send(ChatMsgDM message, final Runnable next) {
        message.setSender_id(getSelfUser().getId());
        message.setReceiver_id(userId);
        chatApi.sendChatMessage(message, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                if (!checkCallbackData(chat, false)) {
                    view.onSendFailed(getString(R.string.send_failed));
                } else if (!chat.isSuccess() || chat.getMessage() == null) {
                    view.onSendFailed(chat.getError_reason());
                } else {
                    chat.getMessage().store(userId);
                }
                if (next != null) {
                    next.run();
                }
            }
        });
    }

    public void addQuickVoice(int messageId, int duration, String fileUrl, String remark) {
        chatApi.addQuickVoice(messageId, duration, fileUrl, remark, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    view.showToast(result.getError_reason());
                    loadUserInfo();
                }
            }
        });
    }

    /** One of the chat's actions on the partner ("remark", "black", "top", "love_tree") at the server. */
    public void requestMenu(String value, String type, final RequestDataCallback<BaseProtocol> callback) {
        chatApi.requestChatMenu(value, String.valueOf(userId), String.valueOf(getSelfUser().getId()), type, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    callback.dataCallback(result);
                }
            }
        });
    }

    public void sendRemark(final String remark) {
        requestMenu(remark, "remark", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                user.setRemark(remark);
                view.onUserInfoUpdated(user);
            }
        });
    }

    public void toggleBlack() {
        requestMenu("", "black", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                user.setIs_black(!user.isIs_black());
                view.showToast(result.getError_reason());
            }
        });
    }

    public void setTopChat(ChatListDM chatList) {
        requestMenu("", "top", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                view.showToast(result.getError_reason());
            }
        });
    }

    /** A flower for the love tree; the server's tip is shown. */
    public void requestLoveTree() {
        requestMenu("", "love_tree", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (result.getTip_popup() != null) {
                    LoveTree tree = new LoveTree();
                    tree.tip_popup = result.getTip_popup();
                    view.showLoveTreeTip(tree);
                }
            }
        });
    }

    public void toggleFollow() {
        ApiProvider.getServerApi().requestFollow(String.valueOf(userId), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    user.setFollowing(!user.isFollowing());
                    view.dismissFollowGuideIfShown();
                    view.showToast(user.isFollowing() ? R.string.followed : R.string.unfollowed);
                }
            }
        });
    }

    /** A greeting to the partner ("lift" them). */
    public void liftUser() {
        ApiProvider.getServerApi().accostUser(String.valueOf(userId), "chat", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                checkCallbackData(result, true);
            }
        });
    }

    /** The red packet of the message at position as the server has it now; then the page offers it. */
    public void requestRedPacket(final int position) {
        final ChatMsgDM message = getMessage(position);
        ApiProvider.getConfigApi().loadRedPacketById(message.getRedPacket().getId(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                if (checkCallbackData(redPacket, true) && redPacket.isSuccess()) {
                    message.red_packet = redPacket;
                    view.onRedPacketClick(redPacket, position);
                }
            }
        });
    }

    /** The packet of the message at position was grabbed (its dialog opened it on the server): the row shows it opened. */
    public void grabRedPacket(RedPacket redPacket, final int position) {
        if (position < messages.size()) {
            messages.get(position).red_packet = redPacket;
            view.onMessageChanged(position);
        }
    }

    /** A red packet ran out of time: the list is drawn again. */
    public void refreshRedPacket() {
        view.refreshList(false, true);
    }

    /** The calls the user may make with the partner; showList: offer them as a list first. */
    public void requestAbilities(final boolean showList) {
        ApiProvider.getServerApi().loadAbilities(0, String.valueOf(userId), new RequestDataCallback<AbilitiesP>() {
            @Override
            public void dataCallback(AbilitiesP result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    abilities = result;
                    view.onAbilitiesReady(result, showList);
                }
            }
        });
    }

    /** The call of that type ("video", "audio") among those offered, or null. */
    public DialogButton findDialogButton(String type) {
        if (abilities != null && abilities.getDialog() != null) {
            for (DialogButton button : abilities.getDialog()) {
                if (TextUtils.equals(type, button.getType())) {
                    return button;
                }
            }
        }
        return null;
    }

    /** Calls the partner ("video" or "audio"). */
    public void sendDialogRequest(String type) {
        AgoraDialog dialog = new AgoraDialog();
        dialog.setType(type);
        dialog.setReceiver(user);
        dialog.receiver_id = userId;
        ApiProvider.getDialogApi().loadAgoraDialog(dialog, new RequestDataCallback<AgoraDialog>() {
            @Override
            public void dataCallback(AgoraDialog created) {
                if (checkCallbackData(created, true) && created.isSuccess()) {
                    AppSession.getInstance().showAgoraDialog(created);
                }
            }
        });
    }

    /** The review build offers no calls. */
    public boolean isCallDisabled() {
        return isAuthVersion();
    }

    /** The "more" panel's entries, one list that the panel shows; the love flower only where the love tree is offered. */
    public final List<MenuItemData> moreMenuItems = new ArrayList<>();

    public List<MenuItemData> getMoreMenuItems() {
        List<MenuItemData> items = moreMenuItems;
        items.clear();
        items.add(new MenuItemData("image", R.drawable.icon_chat_more_cyl, R.string.chat_more_image));
        items.add(new MenuItemData("camera", R.drawable.icon_chat_more_cyl, R.string.chat_more_camera));
        items.add(new MenuItemData("gift", R.drawable.icon_chat_more_cyl, R.string.chat_more_gift));
        items.add(new MenuItemData("send_redpacket", R.drawable.icon_chat_more_cyl, R.string.chat_more_red_packet));
        items.add(new MenuItemData("dice", R.drawable.icon_chat_more_cyl, R.string.chat_more_dice));
        items.add(new MenuItemData("guessing_game", R.drawable.icon_chat_more_cyl, R.string.chat_more_finger));
        if (supportLoveTree) {
            items.add(new MenuItemData("love_flower", R.drawable.icon_chat_more_cyl, R.string.chat_more_love_flower));
        }
        return items;
    }

    /** The input bar's call button: the calls offered; showList: as a list first. */
    public void showConversation(boolean showList) {
        requestAbilities(showList);
    }

    /** Text typed: the user is typing. */
    public void showSendButton() {
        startInput("text");
    }

    public void startInput(String kind) {
        if (inputTime == 0) {
            inputTime = System.currentTimeMillis();
        }
        inputKind = kind;
    }

    public void stopInput(String kind) {
        if (TextUtils.equals(kind, inputKind)) {
            inputTime = 0;
            inputKind = null;
        }
    }

    public void setInputTime(long inputTime) {
        this.inputTime = inputTime;
    }

    public void markFirstGuideDone() {
        firstGuideDone = true;
    }

    public void setNewestFeed(UserDynamic feed) {
        newestFeed = feed;
    }

    public void setSupportLoveTree(boolean supportLoveTree) {
        this.supportLoveTree = supportLoveTree;
        getMoreMenuItems();
    }

    public String getString(int resId) {
        return BaseRuntimeData.getInstance().getContext().getString(resId);
    }

    public static DialogButton button(String type, String title) {
        DialogButton button = new DialogButton();
        button.type = type;
        button.title = title;
        return button;
    }

    /** The pages and actions the chat opens. */
    public class Navigator {
        public View boundView;

        public void bindView(View view) {
            boundView = view;
        }

        public void release() {
            boundView = null;
        }

        public void openChat(int userId) {
            getRouter().openChatWithUser(userId);
        }

        /** "open_dialog": the calls offered with the partner. */
        public void openPage(String page) {
            if ("open_dialog".equals(page)) {
                requestAbilities(true);
            }
        }

        public void openUrl(String url) {
            getRouter().handleUrl(url, String.valueOf(userId), null);
        }

        public void openUserInfo(int userId) {
            getRouter().openUserProfile(userId);
        }

        public void reportUser(int userId) {
            getRouter().reportUser(userId);
        }

        /** The actions on the partner, each worded by their state (follow or unfollow, block or unblock). */
        public void showUserOptions(User user) {
            List<DialogButton> buttons = new ArrayList<>();
            buttons.add(button("look_person_info", getString(R.string.chat_option_profile)));
            buttons.add(button("change_follow", getString(user.isFollowing() ? R.string.chat_option_unfollow : R.string.chat_option_follow)));
            buttons.add(button("add_remark", getString(R.string.chat_option_remark)));
            buttons.add(button("setting_top", getString(R.string.chat_option_top)));
            buttons.add(button("change_black", getString(user.isIs_black() ? R.string.chat_option_unblock : R.string.chat_option_block)));
            buttons.add(button("report", getString(R.string.chat_option_report)));
            view.showDialogButtons(buttons);
        }
    }
}
