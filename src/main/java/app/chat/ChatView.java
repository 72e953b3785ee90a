package app.chat;

import android.view.View;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.view.BaseView;

/**
 * The one-to-one chat page as its presenter (SealDialog) and message list (ChatMessageAdapter)
 * drive it.
 */
public interface ChatView extends BaseView {
    void onMessagesInserted(int start, int count);

    void onMessageChanged(int index);

    void setReplyListVisible(boolean visible);

    void clearInput();

    void showGiftPanel();

    /** Redraws the list; scroll: go to its end (else only when it was at the end already). */
    void refreshList(boolean scroll, boolean immediate);

    void updateTitle(User user);

    void onSendFailed(String err);

    void onAbilitiesReady(AbilitiesP abilities, boolean showListFirst);

    void setChatHint(Chat chat);

    void onMessageClick(View view, int position);

    void onRedPacketClick(RedPacket redPacket, int position);

    void onRefreshToLatest();

    void onUserLoaded(User user);

    void onFastReplyUpdated(ChatMsgDM msgDM);

    void onVoiceReset();

    /** The list was pulled down: older messages are asked for. */
    void onRefresh(RefreshLayout refreshEvent);

    void onAvatarClick(int position);

    void onUserInfoUpdated(User user);

    void getQuickRepliesSuccess();

    void showLoveTreeTip(LoveTree tree);

    /** A message arrived: show the new-message pill unless the list is at its end. */
    void showNewMessageTip(boolean show);

    void dismissFollowGuideIfShown();

    void showVoiceRemarkDialog(ChatMsgDM message);

    void updateInterAction(InterAction act);

    void stopAudioPlayAnimation();

    void onChatLoaded(ChatListDM chat);

    void onBannersLoaded(List<Banner> banners);

    /** Offers the choices (calls, or the actions on the partner) as a list. */
    void showDialogButtons(List<DialogButton> dialogButtons);
}
