package familychat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.voiceroom.views.VoiceRoomView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import app.api.ApiProvider;
import app.api.impl.ApiRegistryHolder;
import c.y.l.m.family.R;
import event.EventBus2;
import executor.AppExecutors;
import k.i.w.i.m.airdrop.AirDropDialog;
import k.i.w.i.m.airdropview.AirDropView;
import menu.MenuItemData;
import roompresenter.VoiceRoomPresenter;

/**
 * The family chat room: the family's messages (history by pages from the server, the ones
 * pushed while the page is open, the ones the user sends: text, @mentions, emoticons, voice,
 * pictures, videos, dice and finger guessing), the @-me tip, the pinned message, sign-in and
 * joining, the actions on a member (mute, kick, elder, blacklist, mic), the family's pushed
 * events, calls, red packets, the air drop and the family's voice room (the voice room's own
 * presenter, whose panel shows inside the chat).
 */
public class FamilyChatPresenter extends VoiceRoomPresenter {
    /** The family id that leaves an open chat as it is (see the page's onNewIntent). */
    public static final int NO_FAMILY_ID = -1;

    /** The EventBus2 tag under which a family conversation that a pushed message changed is posted. */
    public static final String EVENT_TAG = "family_chat_list";
    /** How many messages a page of history holds. */
    public static final int PAGE_SIZE = 20;
    /** The open family chat, which pushed family messages go to; null while none is open. */
    public static FamilyChatPresenter current;

    public final ChatView chatView;
    public final FamilyChatApi chatApi = new FamilyChatApi();
    public final List<Chat> messages = new ArrayList<>();
    /** Pushed messages held back while the user reads older ones. */
    public final List<Chat> pendingMessages = new ArrayList<>();
    public final ReentrantLock lock = new ReentrantLock();
    public final List<User> atUsers = new ArrayList<>();
    public Family family;
    public String familyId = "";
    public boolean fetching = true;
    public boolean loadingHistory;
    private int historyRequest;
    public int atPosition = -1;
    public VoiceRoomView lantaRenView;
    /** Whether this device is in the family's voice room (entered and not left). */
    public boolean inLantaRen;
    /** Set when a switched-to family's voice room is to be entered again once it is loaded. */
    public boolean pendingVoiceRestore;
    public int micCount;
    public boolean paused;

    public FamilyChatPresenter(ChatView view) {
        this.chatView = view;
    }

    /** The router the page opens other pages through. */
    public ApiRegistryHolder getNavigator() {
        return getRouter();
    }

    public User getUser() {
        return getCurrentUser();
    }

    public Family getFamily() {
        return family;
    }

    public String getFamilyId() {
        return familyId;
    }

    // ---- the family and its history

    /** Opens the family's chat: its detail from the server, then its latest messages. */
    public void loadFamily(Family target) {
        family = target;
        familyId = String.valueOf(target.getId());
        current = this;
        messages.clear();
        pendingMessages.clear();
        loadingHistory = false;
        ApiProvider.getFamilyApi().getFamilyById(familyId, target.getRedPacketId(), new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family p) {
                if (p == null || !p.isErrorNone()) {
                    tell(p);
                    return;
                }
                family = p;
                chatView.showFamilyInfo(p);
                chatView.setBanners(p.getBanners());
                chatView.setTopMessage(p.getTop_message());
                if (pendingVoiceRestore && p.getVoice_room() != null) {
                    pendingVoiceRestore = false;
                    prepareLantaRen();
                }
            }
        });
        loadHistory(0);
    }

    /** Loads the page of messages before the message beforeId (0: the latest page). */
    public void loadHistory(final int beforeId) {
        if (loadingHistory) {
            return;
        }
        loadingHistory = true;
        final int request = ++historyRequest;
        ApiProvider.getFamilyApi().requestFamilyChatHistory(familyId, String.valueOf(beforeId), new RequestDataCallback<Chat>(this) {
            @Override
            public void dataCallback(Chat p) {
                if (request != historyRequest) {
                    return;
                }
                loadingHistory = false;
                chatView.requestDataFinish();
                if (p == null || !p.isErrorNone() || p.getChats() == null) {
                    tell(p);
                    return;
                }
                lock.lock();
                messages.addAll(0, p.getChats());
                refreshMessageState();
                lock.unlock();
                chatView.onDataChanged(false, beforeId == 0);
                if (beforeId == 0) {
                    markRead();
                }
            }
        });
    }

    /** Pulled down: the page before the oldest message shown. */
    public void loadMoreHistory() {
        if (messages.isEmpty()) {
            loadHistory(0);
        } else {
            loadHistory(messages.get(0).getId());
        }
    }

    /** The air drop's activity of the family, for the air drop entry. */
    public void refreshFamily() {
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        ApiProvider.getServerApi().loadAirDropActivities(familyId, "family", new RequestDataCallback<AirDropActivities>(this) {
            @Override
            public void dataCallback(AirDropActivities p) {
                if (p != null && p.isErrorNone()) {
                    chatView.updateAirDrop(p);
                }
            }
        });
    }

    public void resumeRefresh() {
        if (family != null && !loadingHistory && messages.isEmpty()) {
            loadHistory(0);
        }
    }

    /** The user is no longer in the family: its conversation goes and pushes stop reaching the page. */
    public void onFamilyLost() {
        if (current == this) {
            current = null;
        }
        ChatListDM.deleteByUserId(family != null && family.isTourist() ? ChatListDM.FAMILY_TOURIST_ID : ChatListDM.FAMILY_CHAT_ID);
    }

    public void releaseChat() {
        lock.lock();
        messages.clear();
        pendingMessages.clear();
        lock.unlock();
        atUsers.clear();
        atPosition = -1;
        chatView.onDataChanged(true, false);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        markRead();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    /** The family's conversation in the list (the member's or the tourist's). */
    public ChatListDM getChatList() {
        return family != null && family.isTourist() ? ChatListDM.getFamilyTourist() : ChatListDM.getFamilyChatList();
    }

    private void markRead() {
        if (family == null) {
            return;
        }
        ChatListDM dm = getChatList();
        if (dm != null && dm.getExtInfo().getFamily_id() == family.getId() && dm.getUnReadCount() > 0) {
            dm.resetUnReadCount();
        }
    }

    public List<Banner> getBanners() {
        return family == null ? null : family.getBanners();
    }

    public GroupAbilitie getAbilitie(String key) {
        if (family == null || family.getAbilities() == null) {
            return null;
        }
        for (GroupAbilitie abilitie : family.getAbilities()) {
            if (TextUtils.equals(key, abilitie.getKey())) {
                return abilitie;
            }
        }
        return null;
    }

    /** The "+" panel's entries. */
    public List<MenuItemData> getMoreMenus() {
        List<MenuItemData> menus = new ArrayList<>();
        menus.add(new MenuItemData("image", R.mipmap.icon_family_chat_menu_image, R.string.menu_image));
        menus.add(new MenuItemData("camera", R.mipmap.icon_family_chat_menu_camera, R.string.menu_camera));
        menus.add(new MenuItemData("guessing_game", R.mipmap.icon_family_chat_menu_finger, R.string.family_chat_menu_finger));
        menus.add(new MenuItemData("dice", R.mipmap.icon_family_chat_menu_dice, R.string.family_chat_menu_dice));
        menus.add(new MenuItemData("send_redpacket", R.mipmap.icon_family_chat_menu_red_packet, R.string.family_chat_menu_red_packet));
        menus.add(new MenuItemData("gift", R.mipmap.icon_voice_room_category_gift, R.string.menu_gift));
        return menus;
    }

    // ---- the messages

    public List<Chat> getMessages() {
        return messages;
    }

    public List<Chat> getPendingMessages() {
        return pendingMessages;
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public Chat getChat(int position) {
        return position >= 0 && position < messages.size() ? messages.get(position) : null;
    }

    public void removeMessageAt(int index) {
        lock.lock();
        if (index >= 0 && index < messages.size()) {
            messages.remove(index);
        }
        lock.unlock();
    }

    public void setFetching(boolean fetching) {
        this.fetching = fetching;
    }

    /** A message dropped from the held-back ones (too many were held). */
    public void recycleChat(Chat chat) {
        if (chat != null && atPosition >= messages.size()) {
            atPosition = -1;
        }
    }

    /**
     * Finds the latest shown message that mentions the user (for the @-me tip); -1 when none
     * does.
     */
    public void refreshMessageState() {
        int me = BaseRuntimeData.getInstance().getUserId();
        atPosition = -1;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).mentions(me) && !messages.get(i).isSelfSend()) {
                atPosition = i;
                break;
            }
        }
    }

    public int getAtPosition() {
        return atPosition;
    }

    public List<User> getAtUsers() {
        return atUsers;
    }

    public void clearAtUsers() {
        atUsers.clear();
        atPosition = -1;
    }

    public int indexOfRedPacket(String redPacketId) {
        for (int i = 0; i < messages.size(); i++) {
            RedPacket packet = messages.get(i).getRedPacket();
            if (packet != null && TextUtils.equals(packet.getId(), redPacketId)) {
                return i;
            }
        }
        return -1;
    }

    /** A pushed family message (from another member) or event, while this chat is open. */
    public void onPushed(JSONObject data) {
        if (data.containsKey("event")) {
            MemberGroup event = data.getJSONObject("event").toJavaObject(MemberGroup.class);
            if (event.getFamily_id() == 0 || String.valueOf(event.getFamily_id()).equals(familyId)) {
                chatView.onGroupEvent(event);
            }
            return;
        }
        Chat chat = data.getJSONObject("message").toJavaObject(Chat.class);
        if (!String.valueOf(chat.getFamily_id()).equals(familyId)) {
            return;
        }
        List<Chat> chats = new ArrayList<>();
        chats.add(chat);
        chatView.addWsMessages(chats);
        if (chat.isText()) {
            chatView.onNewMessageArrived();
        }
        if (chat.mentions(BaseRuntimeData.getInstance().getUserId())) {
            chatView.showAtOwnTip();
        }
        if (!paused) {
            markRead();
        }
    }

    /**
     * A family message pushed to this device: kept as the family's conversation (unread unless
     * its chat is open and showing), then handed to the open chat.
     */
    public static void receive(JSONObject data) {
        JSONObject message = data.getJSONObject("message");
        FamilyChatPresenter open = current;
        if (message != null) {
            Chat chat = message.toJavaObject(Chat.class);
            boolean tourist = data.getBooleanValue("tourist");
            ChatListDM dm = ChatListDM.findByUserId(tourist ? ChatListDM.FAMILY_TOURIST_ID : ChatListDM.FAMILY_CHAT_ID);
            if (dm == null) {
                dm = new ChatListDM();
                dm.userId = tourist ? ChatListDM.FAMILY_TOURIST_ID : ChatListDM.FAMILY_CHAT_ID;
            }
            dm.nickname = data.getString("family_name");
            dm.avatar_url = data.getString("family_avatar_url");
            dm.content = (chat.getSender() == null ? "" : chat.getSender().getNickname() + "：") + summary(chat);
            dm.getExtInfo().setFamily_id(chat.getFamily_id());
            boolean showing = open != null && !open.paused && String.valueOf(chat.getFamily_id()).equals(open.familyId);
            if (!showing) {
                dm.unreadCount++;
                if (chat.mentions(BaseRuntimeData.getInstance().getUserId())) {
                    dm.getExtInfo().setAt_count(dm.getExtInfo().getAtCount() + 1);
                }
            }
            dm.updatedAt = System.currentTimeMillis();
            dm.save();
            EventBus2.getInstance().post(EVENT_TAG, Collections.singletonList(dm));
        }
        if (open != null) {
            open.onPushed(data);
        }
    }

    /** A message as the conversation list sums it up. */
    public static String summary(Chat chat) {
        switch (chat.getType() == null ? "text" : chat.getType()) {
            case "image":
                return "[图片]";
            case "voice":
                return "[语音]";
            case "video":
                return "[视频]";
            case "emoticon":
                return "[表情]";
            case "red_packet":
                return "[红包]";
            default:
                return chat.getContent();
        }
    }

    // ---- sending

    /** Sends text (top 1 pins it, which is paid); empty text is not sent. */
    public void sendText(String text, int top) {
        sendTextWithMentions(text, top, null);
    }

    /** Sends text that mentions users (ids comma-separated), a paid ability of the family. */
    public void sendTextWithMentions(String text, int top, String mentionIds) {
        if (text == null || text.trim().isEmpty()) {
            chatView.showToast(R.string.family_chat_empty_text);
            return;
        }
        Chat chat = newChat("text");
        chat.setContent(text);
        chat.setTop(top);
        chat.setMention_ids(mentionIds);
        send(chat);
    }

    public void sendEmoticon(EmoticonImage emoticon) {
        Chat chat = newChat("emoticon");
        chat.setContent(emoticon.getContent());
        chat.setFile_url(emoticon.getFile_url());
        send(chat);
    }

    /** "game/dice" or "game/finger": the server throws the dice or the hand. */
    public void sendGame(String game) {
        Chat chat = newChat(game.startsWith("game/") ? game.substring(5) : game);
        send(chat);
    }

    public void sendVoiceMessage(String filePath, long duration) {
        Chat chat = newChat("voice");
        chat.setDuration((int) Math.max(1, duration / 1000));
        upload(chat, filePath);
    }

    public void sendImages(List<LocalMedia> images) {
        for (LocalMedia media : images) {
            upload(newChat("image"), TextUtils.isEmpty(media.getCompressPath()) ? media.getPath() : media.getCompressPath());
        }
    }

    public void sendVideo(String path, String size) {
        Chat chat = newChat("video");
        chat.setContent(size);
        upload(chat, path);
    }

    private Chat newChat(String type) {
        Chat chat = new Chat();
        chat.setType(type);
        chat.setFamily_id(family == null ? 0 : family.getId());
        return chat;
    }

    /** Uploads the file off the main thread, then sends the message with its url. */
    private void upload(final Chat chat, final String path) {
        AppExecutors.getInstance().getIoExecutor().execute(() -> {
            final String url = ApiProvider.getConfigApi().uploadFile(path, "family");
            AppExecutors.getInstance().getMainExecutor().execute(() -> {
                if (TextUtils.isEmpty(url)) {
                    chatView.showToast(R.string.send_failed);
                    return;
                }
                chat.setFile_url(url);
                send(chat);
            });
        });
    }

    private void send(Chat chat) {
        ApiProvider.getFamilyApi().requestFamilyChat(chat, new RequestDataCallback<Chat>(this) {
            @Override
            public void dataCallback(Chat sent) {
                if (sent == null || !sent.isErrorNone()) {
                    tell(sent);
                    return;
                }
                List<Chat> chats = new ArrayList<>();
                chats.add(sent);
                chatView.addWsMessages(chats);
                chatView.onChatSent(sent);
                if (sent.getTop() == 1) {
                    chatView.setTopMessage(sent);
                }
            }
        });
    }

    /** The pinned message was tapped: it acts as a tap on that message in the list. */
    public void handleTopMessage(String scene, Chat chat, int position) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == chat.getId()) {
                chatView.onChatItemClick(i, null);
                return;
            }
        }
        if (chat.getSender() != null) {
            chatView.onUserClick(chat.getSender());
        }
    }

    // ---- the family

    public void signIn() {
        ApiProvider.getFamilyApi().requestFamilyBanner(familyId, new RequestDataCallback<Family>(this) {
            @Override
            public void dataCallback(Family p) {
                if (p != null && p.isErrorNone()) {
                    family.setSign_in(true);
                    chatView.onSignedIn(family);
                }
                tell(p);
            }
        });
    }

    public void applyJoin() {
        ApiProvider.getFamilyApi().requestFamilyJoin(familyId, "", new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (p != null && p.isErrorNone()) {
                    chatView.hideApplyJoin();
                }
                tell(p);
            }
        });
    }

    /** A member's avatar was tapped: the sheet of actions, after the member's role and state are known. */
    public void showUserActions(final User user) {
        ApiProvider.getFamilyApi().requestFamilyUser(familyId, String.valueOf(user.getId()), new RequestDataCallback<User>(this) {
            @Override
            public void dataCallback(User p) {
                if (p != null && p.isErrorNone()) {
                    chatView.showUserDialog(p);
                } else {
                    tell(p);
                }
            }
        });
    }

    public void openPrivateChat(int userId) {
        getRouter().openChatWithUser(userId);
    }

    public void mentionUser(User user) {
        if (!atUsers.contains(user)) {
            atUsers.add(user);
        }
        chatView.insertMention(user);
    }

    public void muteUser(int userId) {
        manage(userId, "forbid");
    }

    public void unmuteUser(int userId) {
        manage(userId, "unforbid");
    }

    public void kickMember(int userId) {
        manage(userId, "kick");
    }

    /** 1 makes the member an elder, 0 a plain member again. */
    public void setManager(int userId, int elder) {
        ApiProvider.getFamilyApi().requestFamilyPosition(userId, elder, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                tell(p);
            }
        });
    }

    public void addToBlacklist(int userId) {
        manage(userId, "black");
    }

    public void removeFromBlacklist(int userId) {
        manage(userId, "unblack");
    }

    private void manage(int userId, String action) {
        ApiProvider.getFamilyApi().manageFamilyMember(familyId, userId, action, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                tell(p);
            }
        });
    }

    // ---- red packets, news, air drop

    public void grabRedPacket(final int position) {
        final Chat chat = getChat(position);
        if (chat == null || chat.getRedPacket() == null) {
            return;
        }
        ApiProvider.getConfigApi().loadRedPacketByKey(chat.getRedPacket().getId(), String.valueOf(getUser().getId()),
                new RequestDataCallback<RedPacket>(this) {
                    @Override
                    public void dataCallback(RedPacket p) {
                        if (p == null || !p.isErrorNone()) {
                            tell(p);
                            return;
                        }
                        updateRedPacket(p, position);
                        chatView.showRedPacketDialog(p);
                    }
                });
    }

    /** The red packet of the message at index changed (opened, emptied). */
    public void updateRedPacket(RedPacket redPacket, int index) {
        Chat chat = getChat(index);
        if (chat != null && chat.getRedPacket() != null && TextUtils.equals(chat.getRedPacket().getId(), redPacket.getId())) {
            chat.getRedPacket().setStatus(redPacket.getStatus());
            chatView.onChatChanged(index);
        }
    }

    /** A family red packet was announced: its message's state follows. */
    public void onRedPacketReceived(RedPacket redPacket) {
        int index = indexOfRedPacket(redPacket.getId());
        if (index >= 0) {
            updateRedPacket(redPacket, index);
        }
    }

    public void openNews(String clientUrl, String content) {
        if (!TextUtils.isEmpty(clientUrl)) {
            getRouter().openUrl(clientUrl);
        }
    }

    /**
     * Opens the air drop of the family at the activity's level; a gift given from it goes through
     * the page's air drop entry, whose listener sends it.
     */
    public void openAirDropActivity(AirDropActivities activities) {
        android.app.Activity page = BaseRuntimeData.getInstance().getCurrentActivity();
        AirDropDialog dialog = new AirDropDialog(page);
        dialog.setScene("family", familyId, activities);
        AirDropView entry = page.findViewById(R.id.air_drop_view);
        dialog.setListener(entry::sendGift);
        dialog.show();
    }

    public void sendAirDrop(String action, String giftId, String giftNum) {
        chatApi.sendAirDrop(familyId, action, giftId, giftNum, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (p != null && p.isErrorNone()) {
                    refreshFamily();
                }
                tell(p);
            }
        });
    }

    // ---- calls

    /** A call's change: an answered call goes on from here, the others show or close its tip. */
    public void handleCall(AgoraDialog dialog) {
        if (dialog.isAccept()) {
            chatView.onCallAccepted(dialog);
        } else {
            chatView.showCallTip(dialog);
        }
    }

    public void respondCall(int id, String action) {
        AgoraDialog dialog = session.AppSession.getInstance().getAgoraDialog();
        if (dialog != null && dialog.getId() == id) {
            dialog.setAction(action);
            session.AppSession.getInstance().showAgoraDialog(dialog);
        }
    }

    /** Back from the floating window: the chat's voice room shows again. */
    public void resumeChat() {
        if (roomInfo != null) {
            chatView.initLantaRen(roomInfo);
        }
    }

    // ---- guides

    public boolean hasGuideStep(String step) {
        return SPManager.getInstance().getBoolean("family_voice_room_guide_" + step, false);
    }

    public void setGuideShown(String step, boolean shown) {
        SPManager.getInstance().putBoolean("family_voice_room_guide_" + step, shown);
    }

    // ---- the voice room

    public void bindLantaRen(VoiceRoomView view) {
        this.lantaRenView = view;
    }

    public FamilyVoiceRoomP getLantaRen() {
        return roomInfo;
    }

    /** The room's panel shows once the room is first loaded; after leaving, answers about it are dropped. */
    @Override
    public void setRoomInfo(FamilyVoiceRoomP room) {
        if (!inLantaRen) {
            return;
        }
        boolean first = roomInfo == null && room != null;
        super.setRoomInfo(room);
        if (first) {
            if (family != null) {
                room.setRole(family.getRole());
                family.setVoice_room(room);
            }
            chatView.initLantaRen(room);
        }
    }

    /** The people in the family's voice room, 0 without one. */
    public int getOnlineCount() {
        return roomInfo == null ? 0 : roomInfo.getOnline_user_num();
    }

    public void setMicCount(int micCount) {
        this.micCount = micCount;
    }

    public boolean isLantaRenBusy() {
        return roomInfo != null && lantaRenView != null && lantaRenView.isShowingPanel();
    }

    public boolean isUserOnMic(int userId) {
        for (SeatUser seat : getSeats()) {
            if (seat.getUser_id() == userId) {
                return true;
            }
        }
        return false;
    }

    /** The family's voice room is open: the user enters it and its panel shows. */
    public void prepareLantaRen() {
        if (family != null) {
            inLantaRen = true;
            enterRoom(family.getId());
        }
    }

    /** A manager opens the family's voice room (entering it opens it). */
    public void createLantaRen() {
        prepareLantaRen();
    }

    public void closeLantaRen(int roomId) {
        chatApi.closeVoiceRoom(familyId, roomId, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (p != null && p.isErrorNone()) {
                    resetLantaRen(roomId);
                    family.setVoice_room(null);
                }
                tell(p);
            }
        });
    }

    /** Leaves the room on this device: the panel stops and goes. */
    public void resetLantaRen(int roomId) {
        FamilyVoiceRoomP room = roomInfo;
        leaveRoom();
        inLantaRen = false;
        roomInfo = null;
        chatView.resetLantaRen(room, null);
    }

    public void closeMic(int userId) {
        mic("close_mic", userId);
    }

    public void downMic() {
        notifyMicLeft();
    }

    /** A manager seats the user (the room's apply, made for another). */
    public void inviteToMic(int userId) {
        applyMic(userId);
    }

    public void kickFromMic(int userId) {
        mic("kick", userId);
    }

    private void mic(String action, int userId) {
        if (roomInfo == null) {
            return;
        }
        chatApi.mic(roomInfo.getId(), action, userId, new RequestDataCallback<FamilyVoiceRoomP>(this) {
            @Override
            public void dataCallback(FamilyVoiceRoomP room) {
                if (room != null && room.isErrorNone()) {
                    FamilyChatPresenter.super.setRoomInfo(room);
                    if (lantaRenView != null) {
                        lantaRenView.refreshSeats();
                    }
                }
                tell(room);
            }
        });
    }

    /** Shows the server's answer to the user (a refusal, or what was done). */
    private void tell(BaseProtocol p) {
        if (p == null) {
            chatView.showToast(R.string.send_failed);
        } else if (p.getError() == -401 || p.getError() == -402) {
            handleProtocolResult(p, false, "");
        } else if (!TextUtils.isEmpty(p.getError_reason())) {
            chatView.showToast(p.getError_reason());
        }
    }
}
