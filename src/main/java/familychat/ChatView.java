/*
 * Lists the calls FamilyChatPresenter makes into the chat page from its request answers, pushes
 * and voice room changes, plus the taps ChatAdapter forwards.
 */
package familychat;

import android.view.View;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.view.BaseView;
import call.CallEventListener;
import refresh.PullRefreshLayout;

/**
 * The family chat room as FamilyChatPresenter sees it: the messages (history, pushed, sent), the
 * family's header and events, the user action sheet, the voice room, calls, red packets, gifts
 * and the air drop.
 */
public interface ChatView extends BaseView, CallEventListener {
    void refreshView();

    void onRefresh(PullRefreshLayout refreshLayout);

    void scrollToBottom();

    void showTvNews(Televisions html);

    void showUserDialog(User user);

    void onCallAccepted(AgoraDialog agoraDialog);

    void onCallReverse(AgoraDialog callDialog);

    /** The page's call events come through FamilyChatPresenter.handleCall. */
    @Override
    default void onCallEvent(AgoraDialog dialog) {
    }

    /**
     * Called with the row index after a red packet message's status changed.
     */
    void onChatChanged(int position);

    void onChatRangeInserted(int positionStart, int itemCount);

    /**
     * Receives only events of the open family, or events with family id 0.
     */
    void onGroupEvent(MemberGroup memberGroup);

    void updateAirDrop(AirDropActivities air);

    void hideApplyJoin();

    void onSignedIn(Family family);

    void openSendGift(int userId, String userName, String userAvatar);

    /**
     * Given the family's pinned message on load, and a just-sent message that was pinned (top 1).
     */
    void setTopMessage(Chat chat);

    void onFastReply(ChatMsgDM chatMsgDM);

    /**
     * view is null when the tap comes from the pinned message rather than from a row.
     */
    void onChatItemClick(int position, View view);

    void onUserClick(User user);

    void insertMention(User user);

    void showAtOwnTip();

    void clearAtMentions();

    void refreshChatList();

    void initLantaRen(FamilyVoiceRoomP familyLantaRenP);

    /**
     * After a history page, is_move_down is true only for the latest page; releaseChat passes
     * true, false.
     */
    void onDataChanged(boolean is_remove_first, boolean is_move_down);

    void showFamilyInfo(Family family);

    void showCallTip(AgoraDialog agoraDialog);

    void dismissTopTip();

    /**
     * Receives the room as it was before leaving, possibly null, and a null dialog.
     */
    void resetLantaRen(FamilyVoiceRoomP familyLantaRenP, AgoraDialog agoraDialog);

    void showRedPacketDialog(RedPacket redPacket);

    void onRedPacketClick(RedPacket redPacket, int messageId);

    void onNewMessageArrived();

    void onChatUpdated(Chat chat);

    void onChatSent(Chat chat);

    void setBanners(List<Banner> banners);

    void onAirDrop(AirDrop airDrop);

    void clearInput();

    /**
     * Pushed and sent messages arrive one per call, as one-element lists.
     */
    void addWsMessages(List<Chat> chats);
}
