/*
 * Runs the one-to-one chat screen: the message list, the input bar, the gift panel, banners, the
 * intimacy bar and a set of one-time guide animations. The widget owns the views and hands data
 * and network work to the presenter that getPresenter creates. The presenter reports back through
 * the ChatView callbacks, such as onUserLoaded, onMessagesInserted and updateInterAction. The
 * expected order is onCreateContent to find the views, then onAfterCreate to read the UserForm
 * parameter, build the adapter and start loading, then addViewAction to attach the listeners, with
 * onResume, onPause and onDestroy following the host lifecycle. Several fields are shared across
 * these paths: chatInput, which releaseResources sets to null; giftPending; scrolledAway; and
 * guideShown. Most scroll requests from the input and from layout changes go through the
 * scheduleScrollToBottom debounce, and each guide is shown once per user through flags stored in
 * SPManager.
 */
package c.y.l.m.chat;

import app.chat.ChatMessageAdapter;
import app.chat.ChatView;
import app.chat.AlbumAdapter;
import app.chat.SealDialog;

import app.api.ApiFactory;
import app.api.ApiProvider;

import app.base.BasePresenter;
import app.base.ImageLoader;

import app.click.ClickUtil;

import popup.LoveTreeDialog;
import app.dialog.MedalAdapter;
import app.dialog.RedPacketDialog;
import app.dialog.RemarkDialog;
import app.dialog.TopicDialog;

import dialogs.ActionSheetDialog;
import dialog.AlertDialog;

import actionsheet.ActionSheetItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import guide.GuideComponent;

import callback.ResultCallback;

import app.permission.PermissionHelper;
import permission.PermissionManager;

import session.AppSession;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import svgacallback.SvgaCallback;
import app.svga.SvgaDynamicEntity;
import app.svga.anim.AnimCallback;

import executor.AppExecutors;

import viewutil.ClipboardUtil;
import util.DateUtils;
import viewutil.ViewPoster;

import app.voice.VoiceRecorderCallback;

import weex.WeexResponse;

import app.chatinput.adapter.ChatInputMoreAdapter;

import titlebar.TitleBarHelper;

import audio.play.AudioPlayer;

import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.HighlightShape;

import intimacy.IntimacyPopup;

import widget.ConfirmCallback;
import widget.OnNormalClickListener;

import com.bravatro.kiwi.dialog.RemarkInputDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.chatinput.ChatInputCyl;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.model.CustomerCallback;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.bean.Album;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.ChatRewardGuide;
import com.app.model.protocol.bean.DialogButton;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.LoveTree;
import com.app.model.protocol.bean.LoveTreeTag;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserDynamic;
import com.app.model.protocol.bean.UserTag;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.DownloadUtil;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.HtmlTextView;
import com.app.views.WLinearLayoutManager;
import com.app.views.guideview.GuideView;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.WsTipView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ChatView so the presenter can push results into the screen, and FastReplyCallback so
 * the fast reply list can report new items; every field is public, so the anonymous listeners
 * below read and write them directly.
 */
public class ChatCylWidget extends BaseWidget implements ChatView, FastReplyListView.FastReplyCallback {

    /**
     * Only passed to the presenter's setTopChat when the "setting_top" action sheet item is
     * chosen.
     */
    public ChatListDM chatList;
    /**
     * Assigned a ChatScrollLayoutManager in onCreateContent before any adapter is attached.
     */
    public LinearLayoutManager chatLayoutManager;

    /**
     * A SwipeRecyclerView that can hold header views; showUserHeader adds at most one header, and
     * that header shifts message rows down by one position.
     */
    public SwipeRecyclerView chatRecycler;
    /**
     * Found in onCreateContent and set to null by releaseResources; addViewAction, onAfterCreate
     * and onUserLoaded call it without a null check, so they rely on onCreateContent having run
     * and onDestroy not having run yet.
     */
    public ChatInputCyl chatInput;

    /**
     * Created lazily by showVoiceRemarkDialog and reused; onSendFailed dismisses it if it exists.
     */
    public RemarkInputDialog remarkInputDialog;

    /**
     * Follow banner: showFollowGuide makes it visible and hideFollowBanner animates it out and
     * leaves it INVISIBLE.
     */
    public View followLayout;
    /**
     * Stopped and set to null in releaseResources; setupBanners returns early when given a null
     * slider.
     */
    public SliderLayout bannerSlider;
    public PagerIndicator bannerIndicator;
    public View bannerLayout;

    /**
     * The navigation parameter read by onAfterCreate and onNewIntent; its action field is a
     * one-shot request that onResume consumes and clears.
     */
    public UserForm userForm;
    public TextView titleView;
    /**
     * Badge for the total unread count; refreshUnreadCount posts to it, so it must be bound before
     * onAfterCreate runs.
     */
    public TextView unreadCountView;

    /**
     * Initialised in onAfterCreate with the peer's id, retargeted in onNewIntent, and destroyed
     * and set to null in releaseResources.
     */
    public GiftView giftView;

    /**
     * Built in onAfterCreate around the presenter and set to null in onDestroy; every notify call
     * checks it for null first, so presenter callbacks that arrive before creation or after
     * destruction do nothing.
     */
    public ChatMessageAdapter messageAdapter;
    /**
     * Receives a blurred copy of the peer's avatar, from the form in onAfterCreate or from the
     * loaded user in onUserLoaded.
     */
    public ImageView chatBackground;
    /**
     * Created once on the first "add_remark" choice and reused; onUserInfoUpdated dismisses it
     * after the remark is saved.
     */
    public RemarkDialog remarkDialog;
    public HtmlTextView p2pTipView;
    /**
     * Plays the intimacy upgrade animation in showIntimacyUpgradeTip; that method does nothing
     * while this is null.
     */
    public SVGAImageView intimacyTipView;
    public LinearLayout topTagLayout;
    public ProgressBar rewardProgress;
    /**
     * Null when the loaded user has no reward guide; the scroll listener hides and shows it
     * together with the banner.
     */
    public LinearLayout rewardGuideLayout;
    /**
     * "New message" tip: showNewMessageTip shows it, and a click on it or the list reaching the
     * bottom hides it.
     */
    public AnsenTextView newMessageView;
    public SVGAImageView firstChatGuide;
    public View titleLayout;
    /**
     * Created on the first showVoiceQuickReplyGuide call and reused; its isShowing state stops a
     * second highlight from stacking on the first.
     */
    public GuideBuilder guideView;
    /**
     * Bound only when the runtime user is not a man, as decided in onCreateContent; otherwise it
     * stays null and onFastReplyUpdated and scrollFastReplyToBottom skip it.
     */
    public FastReplyListView fastReplyList;
    public SVGAImageView intimacyView;
    /**
     * The presenter; most methods call it without a null check, so getPresenter must have created
     * it first.
     */
    public SealDialog chatPresenter;
    /**
     * Created lazily by playSvgaAudio; onPause and onDestroy release it and set it to null.
     */
    public AudioPlayer svgaPlayer;
    /**
     * Position of the last red packet clicked; the dialog's open listener reads it when the packet
     * is opened, so it always uses the latest click.
     */
    public int redPacketPosition;

    public ChatCylWidget(Context context) {
        super(context);
    }

    public ChatCylWidget(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public ChatCylWidget(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * Creates the presenter on the first call and returns that same instance on every later call.
     */
    @Override
    public BasePresenter getPresenter() {
        if (chatPresenter == null) {
            chatPresenter = new SealDialog(this);
        }
        return chatPresenter;
    }


    /**
     * The presenter reports inserted rows by range; before the adapter exists the call is dropped.
     */
    @Override
    public void onMessagesInserted(int start, int count) {
        if (messageAdapter != null) {
            messageAdapter.notifyItemRangeInserted(start, count);
        }
    }

    @Override
    public void onMessageChanged(int index) {
        if (messageAdapter != null) {
            messageAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Handles the one-shot form action first, then refreshes state on the presenter, restarts the
     * banner cycle and moves the fast reply list to its last item.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The action is cleared before it is acted on, so a later resume does not open the gift
        // panel or the love tree request again.
        if (userForm != null && TextUtils.equals(userForm.action, "gift")) {
            userForm.action = "";
            showGiftPanel();
        } else if (userForm != null && TextUtils.equals(userForm.action, "love_tree")) {
            userForm.action = "";
            chatPresenter.requestLoveTree();
        }
        chatPresenter.refreshUserState();
        // The first resume passes true and every later resume passes false, because the flag is
        // cleared right after the call.
        chatPresenter.refreshOnResume(firstResume);
        firstResume = false;
        scrollFastReplyToBottom();
        if (chatInput != null) {
            chatInput.onResume();
        }
        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
    }

    /**
     * Releasing the player also drops pending work: the runnable posted by playSvgaAudio finds
     * svgaPlayer null and returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (chatPresenter != null) {
            chatPresenter.onPause();
        }
        if (svgaPlayer != null) {
            svgaPlayer.release();
            svgaPlayer = null;
        }
    }

    /**
     * The message code that scheduleScrollToBottom posts and scrollHandler checks; only this code
     * triggers a scroll.
     */
    public int scrollMessageWhat = 0x02;
    public String logTag = "chat";
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the widget, so
     * scrollToBottom runs on that thread. Any other message code is ignored.
     */
    public Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == scrollMessageWhat) {
                ChatCylWidget.this.scrollToBottom();
            }
        }
    };

    /**
     * True until the first onResume, which passes it to refreshOnResume and then clears it.
     */
    public boolean firstResume = true;

    /**
     * When the reply list is hidden, any quick replies already on screen are closed as well.
     */
    @Override
    public void setReplyListVisible(boolean visible) {
        if (chatInput != null) {
            chatInput.setShowReplyList(visible);
            if (!visible) {
                chatInput.hideQuickReplies();
            }
        }
    }

    @Override
    public void clearInput() {
        if (chatInput != null) {
            chatInput.setContent("");
        }
    }


    /**
     * Shows and resets the panel, then hides both topic buttons so they do not sit over the gift
     * panel.
     */
    @Override
    public void showGiftPanel() {
        if (giftView != null) {
            giftView.show();
            giftView.reset();
            hideTopicViews();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space in the layout, so the views around them
     * do not move.
     */
    public final void hideTopicViews() {
        setVisibility(R.id.iv_select_topic, View.INVISIBLE);
        setVisibility(R.id.iv_lift_user, View.INVISIBLE);
    }

    /**
     * Refreshes the message list, either at once or after the next layout pass, and can force a
     * scroll to the newest message.
     */
    @Override
    public void refreshList(boolean scroll, boolean immediate) {

        if (chatRecycler == null) {
            return;
        }
        // A detached list cannot lay out, so the call retries every 200 ms with the same arguments
        // until the view is attached. For example, a refresh that arrives during inflation runs
        // about 200 ms later.
        if (!chatRecycler.isAttachedToWindow()) {
            AppExecutors.getInstance().mainThread().executeDelayed(() -> refreshList(scroll, immediate), 200L);
            return;
        }
        if (immediate) {
            refreshChatList(scroll);
        } else {
            // Waiting for layout lets the adapter's new rows be measured before the scroll
            // decision in refreshChatList.
            ViewPoster.postAfterLayout(chatRecycler, () -> refreshChatList(scroll));

        }
    }

    /**
     * Rebinds every row, then scrolls down when the caller asks for it or when the user was
     * already at the end, so a user reading older messages is not pulled down by incoming data.
     */
    public final void refreshChatList(boolean scroll) {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }

        // Without a layout manager there is nothing to scroll.
        if (chatRecycler.getLayoutManager() == null) {
            return;
        }
        if (scroll || isListAtEnd()) {
            scrollToBottom();
        }
    }

    /**
     * Jumps to the last index first, then smooth-scrolls to the message count, the last row once
     * the user header stands first. With 10 messages that is scrollToPosition(9), then
     * smoothScrollToPosition(10). With 0 or 1 message the jump is skipped and only the smooth
     * scroll runs.
     */
    public void scrollToBottom() {
        int size = chatPresenter.getMessages().size();
        MLog.d("scroll_log", "ChatWidget 滚动到底部 position:" + size);
        int last = size - 1;
        if (last > 0) {
            chatRecycler.scrollToPosition(last);
        }
        if (size >= 0) {
            chatRecycler.smoothScrollToPosition(size);
        }
    }

    /**
     * Skips the update when the activity can no longer be used or no user was given.
     */
    @Override
    public void updateTitle(User user) {
        if (!Util.isActivityUseable(getActivity()) || user == null) {
            return;
        }
        setText(R.id.txt_top_center, user.getShowName());
    }

    /**
     * ClickUtil.isFastClick drops rapid repeat taps, so a double tap sends one game request.
     */
    public void requestGuessingGame() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        chatPresenter.requestGame(15);
    }

    /**
     * canScrollVertically(1) is false when no content lies below, which means the last row is
     * fully shown. A missing list counts as at the bottom.
     */
    public boolean isListAtBottom() {
        if (chatRecycler == null) {
            return true;
        } else {
            return !chatRecycler.canScrollVertically(1);
        }
    }

    /**
     * Same test as isListAtBottom; refreshChatList and showNewMessageTip use this one to decide
     * whether to follow new messages.
     */
    public boolean isListAtEnd() {
        if (chatRecycler == null) {
            return true;
        } else {
            return !chatRecycler.canScrollVertically(1);
        }
    }

    /**
     * Finishes the first-chat guide step, closes any open remark input and shows the server's
     * error text.
     */
    @Override
    public void onSendFailed(String err) {
        chatPresenter.markFirstGuideDone();
        if (remarkInputDialog != null) {
            remarkInputDialog.dismiss();
        }
        this.showToast(err);
    }


    /**
     * Ignores the request while AppSession reports busy, the same flag checked by openCamera,
     * voice recording and audio playback, and also on rapid repeat taps.
     */
    public void sendDialogType(String type) {
        if (AppSession.getInstance().isBusy()) {
            return;
        }
        if (ClickUtil.isFastClick()) {
            return;
        }
        chatPresenter.sendDialogRequest(type);
    }

    /**
     * Saves the unsent draft before posting event 24, so the draft is stored even when the screen
     * closes right after. Used by the back key and the top-left close button.
     */
    public void closeChatAndNotify() {
        if (chatInput != null) {
            chatInput.saveDraft();
        }
        EventBus.getDefault().post(24);
    }

    public void openCamera() {
        if (AppSession.getInstance().isBusy()) {
            return;
        }
        PictureSelectUtil.openCamera();
    }

    /**
     * Unregisters from EventBus to match the register call in onAfterCreate, then releases the
     * navigator, the input, the banner, the gift view, the adapter and the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        chatPresenter.getNavigator().release();
        releaseResources();
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        messageAdapter = null;
        if (svgaPlayer != null) {
            svgaPlayer.release();
        }
        svgaPlayer = null;
    }

    /**
     * Detaches the input callback before setting the references to null; after this every
     * null-checked use of chatInput, bannerSlider and giftView does nothing.
     */
    public final void releaseResources() {
        if (chatInput != null) {
            chatInput.release();
            chatInput.setCallback(null);
            this.inputListener = null;
            this.chatInput = null;
        }
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            this.bannerSlider = null;
        }
        if (giftView != null) {
            giftView.destroy();
            this.giftView = null;
        }
    }

    /**
     * Does nothing when there are no dialog buttons. With showListFirst the user picks from an
     * action sheet; otherwise the video path runs directly.
     */
    @Override
    public void onAbilitiesReady(AbilitiesP abilities, boolean showListFirst) {
        if (abilities == null || abilities.getDialog() == null || abilities.getDialog().size() < 1) {
            return;
        }
        if (showListFirst) {
            showDialogButtons(abilities.getDialog());
        } else {
            // A video button that carries a tip popup is marked with error code -2 and sent to
            // checkCallbackData instead of starting a call request. menuListener's "video" branch
            // does the same.
            DialogButton db = chatPresenter.findDialogButton("video");
            if (db != null && db.getTip_popup() != null) {
                db.setError_code(-2);
                chatPresenter.checkCallbackData(db, false);
                return;
            }
            chatPresenter.sendDialogRequest("video");
        }
    }

    /**
     * Keeps the current hint when the placeholder is empty.
     */
    @Override
    public void setChatHint(Chat chat) {
        if (chat != null && chatInput != null) {
            if (!TextUtils.isEmpty(chat.getChat_placeholder())) {
                chatInput.setHint(chat.getChat_placeholder());
            }
        }
    }


    /**
     * Any result other than RESULT_OK is ignored, including a cancelled picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 15 is the request code that mediaListener passes to PictureSelectUtil.selectImage;
        // every selected picture is sent.
        if (requestCode == 15) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList != null && selectList.size() > 0) {
                chatPresenter.sendImages(selectList);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelectUtil.getSelectResult(data);
            if (selectList == null || selectList.size() <= 0) {
                return;
            }
            LocalMedia localMedia = selectList.get(0);
            // Builds a width-X-height label from the first pick only; a 1080 by 1920 image gives
            // "1080X1920".
            String size = localMedia.getWidth() + "X" + localMedia.getHeight();
            chatPresenter.sendImage(localMedia.getPath(), size);
        } else if (requestCode == 28) {
            // Code 28 returns text under the "str" extra, which is sent as a "fast_word" message
            // when it is not empty.
            String text = data.getStringExtra("str");
            if (!TextUtils.isEmpty(text)) {
                chatPresenter.putText(text, "fast_word");
            }
        } else if (requestCode == 31) {
            chatPresenter.markFirstGuideDone();

        }
    }

    /**
     * Attaches every listener field to its view; it needs the views that onCreateContent bound,
     * because chatInput, giftView and chatRecycler are used without null checks.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceListener);
        chatInput.setCallback(inputListener);
        giftView.setCallback(giftListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.iv_close_tip, clickListener);
        setViewOnClick(R.id.svg_intimacy, clickListener);
        setViewOnClick(R.id.tv_follow, clickListener);
        setViewOnClick(R.id.iv_close_follow, clickListener);
        setViewOnClick(R.id.iv_lift_user, clickListener);
        setViewOnClick(R.id.iv_select_topic, clickListener);
        setViewOnClick(R.id.ll_reward_guide, clickListener);
        setViewOnClick(R.id.iv_intimacy_guide, clickListener);
        setViewOnClick(R.id.atv_new_message, clickListener);
        setViewOnClick(R.id.all_user_info, clickListener);
        setViewOnClick(R.id.iv_love_tree_tag, clickListener);
        chatRecycler.addOnScrollListener(scrollListener);
    }

    /**
     * Dispatches on the message type in a fixed order, and the first match wins. Other types do
     * nothing on click.
     */
    @Override
    public void onMessageClick(View view, int position) {
        ChatMsgDM message = chatPresenter.getMessage(position);
        if (message.isAudio()) {
            // Audio playback is blocked while the session is busy.
            if (AppSession.getInstance().isBusy()) {
                return;
            }
            playAudioMessage(position, view);
        } else if (message.isImage()) {
            previewImages(position);
        } else if (message.isDialogVideo()) {
            sendDialogType("video");
        } else if (message.isDialogAudio()) {
            sendDialogType("audio");
        } else if (message.isRedPacket()) {
            openRedPacket(position);
        }
    }

    /**
     * A red packet that is already handled, meaning a status other than 0, or one the user sent
     * opens its client page; an unopened one from the peer opens the grab dialog.
     */
    @Override
    public void onRedPacketClick(RedPacket redPacket, int position) {
        this.redPacketPosition = position;
        if (redPacket.getStatus() != 0 || chatPresenter.getMessage(position).isSelfSend()) {
            chatPresenter.openWeex(redPacket.getClient_url());
        } else {//打开红包
            new RedPacketDialog(getContext(), redPacket).setOpenListener(new RedPacketDialog.OpenListener() {
                @Override
                public void onRedPacketOpened(RedPacket redPacket) {
                    chatPresenter.grabRedPacket(redPacket, redPacketPosition);
                }
            }).show();
        }
    }

    @Override
    public void onRefreshToLatest() {
        refreshList(true, false);
    }

    /**
     * Applies the loaded peer to the screen: the title, the intimacy bar or the plain centre
     * title, the distance text, a blurred background, the top tags, the reward guide, the safety
     * tip, the love tree support and the profile header.
     */
    @Override
    public void onUserLoaded(com.app.model.protocol.bean.User user) {
        // A user that arrives after the activity is gone, or a null user, is ignored.
        if (!Util.isActivityUseable(getActivity()) || user == null) {
            return;
        }

        showFirstChatGuide();
        setText(titleView, user.getShowName());
        IntimacyInfo intimacyInfo = user.getIntimacy_info();
        if (intimacyInfo != null && !TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
            showIntimacyInfo(intimacyInfo);
        } else {
            setVisibility(R.id.ll_center, View.VISIBLE);
            setVisibility(R.id.cl_intimacy, View.GONE);
        }
        if (!user.isHidden_dialog_icon()) {
            showDialogIcon();
        }
        UserDynamic feed = user.getNewest_feed();
        if (feed != null) {
            chatPresenter.setNewestFeed(feed);
        }
        // The follow banner is offered only if the server asks for it and the user is not already
        // followed.
        showFollowGuide(user.isGuide_follow());
        if (!TextUtils.isEmpty(user.getLocation_text())) {
            setText(R.id.tv_distance, user.getLocation_text());
            setVisibility(R.id.tv_distance, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_distance, View.GONE);
        }
        if (chatInput != null) {
            chatInput.setHint(user.getChat_placeholder());
        }
        // A sealed account gets a dialog whose confirm button runs exitListener, which finishes
        // the screen.
        if (user.isSealAccount()) {
            AlertDialog dialog = new AlertDialog(getContext(), user.getStatus_text());
            dialog.setConfirmText(getString(R.string.got_it));
            dialog.setConfirmCallback(exitListener);
            dialog.show();
        }
        // The background is blurred here only when the form had no avatar, so the image set in
        // onAfterCreate is not replaced.
        if (userForm != null && TextUtils.isEmpty(userForm.getAvatar_url()) && !TextUtils.isEmpty(user.getAvatar_url())) {
            ImageLoader imageLoader = new ImageLoader(-1);
            imageLoader.fetchBitmap(user.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap bitmap) {
                    if (bitmap != null) {
                        Bitmap blurBitmap = imageLoader.transformBitmap(getContext(), bitmap, 2);
                        if (blurBitmap != null) {
                            chatBackground.setImageBitmap(blurBitmap);
                        }
                    }
                }
            });
        }
        // Tag images are rebuilt from scratch: each is 16dp high with wrapped width, and every tag
        // after the first gets a 5dp left margin. Three tags give 0dp, 5dp and 5dp gaps.
        List<String> topTags = user.getChat_top_tags();
        if (topTags != null && topTags.size() > 0) {
            topTagLayout.removeAllViews();
            for (int i = 0; i < topTags.size(); i++) {
                String content = topTags.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayHelper.dp2px(16));
                if (i != 0) {
                    layoutParams.leftMargin = DisplayHelper.dp2px(5);
                }
                imageView.setLayoutParams(layoutParams);
                new ImageLoader(-1).showImageDefault(content, imageView);
                topTagLayout.addView(imageView);
            }
        }
        // Progress uses the denominator as the maximum and the molecule as the value; 3 out of 10
        // fills 30% of the bar.
        if (user.getChat_reward_guide() != null) {
            rewardGuideLayout = (LinearLayout) findViewById(R.id.ll_reward_guide);
            setVisibility(R.id.ll_reward_guide, View.VISIBLE);
            ChatRewardGuide chatRewardGuide = user.getChat_reward_guide();
            displayImageWithCacheable(R.id.iv_reward_guide, chatRewardGuide.getImage_url(), -1);
            rewardProgress.setMax(chatRewardGuide.getDenominator());
            rewardProgress.setProgress(chatRewardGuide.getMolecule());
        } else {
            // Cleared so the scroll listener does not animate a stale layout from an earlier user.
            rewardGuideLayout = null;
        }
        // With no anti-fraud text from the server, a default tip is shown, chosen by the signed-in
        // user's gender.
        if (TextUtils.isEmpty(user.getAnti_fraud_tip())) {
            String tipStr = getString(chatPresenter.getSelfUser().isMan() ? R.string.p2p_chat_tip : R.string.p2p_chat_woman_tip);
            setText(R.id.tv_p2p_chat_tip, Html.fromHtml(tipStr));
        } else {
            if (p2pTipView != null) {
                p2pTipView.setHtmlText(user.getAnti_fraud_tip());
            }
        }
        // The presenter and the input bar both get the love tree flag, so the menu and the request
        // logic agree.
        chatPresenter.setSupportLoveTree(user.isIs_support_love_tree());
        chatInput.setSupportLoveTree(user.isIs_support_love_tree());
        LoveTreeTag loveTreeTag = user.getLove_tree_tag();
        if (loveTreeTag != null) {
            setVisibility(R.id.iv_love_tree_tag, View.VISIBLE);
            displayImageWithCacheable(R.id.iv_love_tree_tag, loveTreeTag.getTag_url(), -1);
        } else {
            setVisibility(R.id.iv_love_tree_tag, View.INVISIBLE);
        }
        // Adds the profile header; the method returns early when a header already exists, so
        // repeated loads do not stack headers.
        showUserHeader(user);
    }


    public final void showDialogIcon() {
    }

    /**
     * New quick replies go to the fast reply list only when that list was bound, which happens for
     * users who are not men.
     */
    @Override
    public void onFastReplyUpdated(ChatMsgDM msgDM) {
        if (fastReplyList != null) {
            fastReplyList.addItem(msgDM);
        }
    }

    /**
     * Pull-down loads older messages; requestDataFinish stops the refresh indicator once the
     * request ends.
     */
    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        chatPresenter.loadMoreMessages();
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        SmartRefreshLayout smartRefreshLayout = this.smartRefreshLayout;
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onVoiceReset() {

    }

    /**
     * With EventBus's default thread mode the event is delivered on the thread that posts it. Only
     * code 10 is handled, and refreshUnreadCount posts its UI work to the badge view.
     */
    @Subscribe
    public void onEventMainThread(Integer type) {
        if (type.intValue() == 10) {
            refreshUnreadCount();
        }
    }

    /**
     * Back saves the draft and notifies listeners; the key then goes on to the normal handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            closeChatAndNotify();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the navigation parameter, and a failed cast counts as no parameter. Without a form the
     * screen finishes; otherwise it binds the user and starts loading.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception ignored) {
            userForm = null;
        }

        if (MLog.debug) {
            MLog.d(logTag, "ChatWidget onAfterCreate userForm " + userForm);
        }

        if (userForm == null) {
            finish();
        } else {
            titleView.setText(userForm.getNickName());
            if (this.chatBackground != null && !TextUtils.isEmpty(userForm.getAvatar_url())) {
                ImageLoader imageLoader = new ImageLoader(-1);
                imageLoader.fetchBitmap(userForm.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                    @Override
                    public void dataCallback(Bitmap bitmap) {
                        if (bitmap != null) {
                            Bitmap blurBitmap = imageLoader.transformBitmap(getContext(), bitmap, 2);
                            if (blurBitmap != null) {
                                chatBackground.setImageBitmap(blurBitmap);
                            }
                        }
                    }
                });
            }
            refreshUnreadCount();
            // bindUser must run before giftView.init and the adapter, because both read the peer's
            // id and data through the presenter.
            chatPresenter.bindUser(userForm);
            giftView.init(mActivity, chatPresenter.getUserId(), null, false);
            giftView.setFr("chat");
            messageAdapter = new ChatMessageAdapter(this.getContext(), chatPresenter);
            chatRecycler.setAdapter(messageAdapter);
            chatRecycler.addOnLayoutChangeListener(layoutChangeListener);
            chatInput.startVoiceRecord(getActivity(), FileUtil.getCachePath());
            // The draft is keyed by the peer's id and the signed-in user's id.
            chatInput.loadDraft(userForm.userid, chatPresenter.getSelfUser().getId());
            chatInput.setMoreMenuItems(chatPresenter.getMoreMenuItems(), mediaListener);
            // The call entry in the input bar is hidden when the presenter reports calls as
            // disabled.
            if (chatPresenter.isCallDisabled()) {
                chatInput.setViewVisibilityById(R.id.fl_call, View.GONE);
            } else {
                chatInput.setViewVisibilityById(R.id.fl_call, View.VISIBLE);
            }
            // History and user info load last, after the adapter and the input are ready to
            // receive results; then event 30 is posted.
            chatPresenter.loadChatHistory();
            chatPresenter.loadUserInfo();
            EventBus.getDefault().post(30);
        }
    }

    /**
     * When the screen is reopened for another peer, the chat is reset, rebound and its history
     * reloaded; the same peer or a missing form changes nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            userForm = (UserForm) getParam();
        } catch (Exception ignored) {
            userForm = null;
        }
        if (userForm != null && userForm.userid != chatPresenter.getUserId()) {
            chatPresenter.resetChat(false);
            chatPresenter.bindUser(userForm);
            giftView.setUserId(userForm.userid);
            chatPresenter.loadChatHistory();
            EventBus.getDefault().post(30);
        }
    }

    /**
     * Inflates the layout and binds the views. It reads the client config through the presenter,
     * so the presenter must exist before this runs.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.chat_widget_cyl);
        WsTipView wsTipView = (WsTipView) findViewById(R.id.view_ws_tip);
        chatInput = this.findViewById(R.id.chat_input);
        RecyclerView rvImage = findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);
        final ClientConfigP clientConfig = chatPresenter.getClientConfig();
        // Emoticon keyword matching is configured only when a client config is present.
        if (clientConfig != null) {
            chatInput.setEmoticonKeywords(clientConfig.getEmoticon_keywords());
            chatInput.setKeyword_max_length(clientConfig.getKeyword_max_length());
        }
        followLayout = findViewById(R.id.arl_follow);
        unreadCountView = (TextView) findViewById(R.id.tv_unread_count);
        intimacyTipView = findViewById(R.id.svga_intimacy_tip);
        topTagLayout = findViewById(R.id.ll_top_tag);
        rewardProgress = findViewById(R.id.pb_reward_guide);
        bannerIndicator = findViewById(R.id.pagerIndicator);
        bannerSlider = findViewById(R.id.slider_banner);
        bannerSlider.setCustomIndicator(bannerIndicator);
        chatRecycler = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // The layout manager is set before onAfterCreate attaches the adapter.
        chatLayoutManager = new ChatScrollLayoutManager(getContext());
        chatRecycler.setLayoutManager(chatLayoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        firstChatGuide = findViewById(R.id.svga_first_chat_guide);
        p2pTipView = findViewById(R.id.tv_p2p_chat_tip);
        bannerLayout = findViewById(R.id.fl_bannner);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; onRefresh handles it by loading older messages.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableAutoLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        ImageView intimacyIcon = findViewById(R.id.iv_intimacy_icon);
        intimacyView = findViewById(R.id.svg_intimacy);
        chatBackground = findViewById(R.id.iv_chat_bg);
        newMessageView = findViewById(R.id.atv_new_message);
        chatPresenter.getNavigator().bindView(null);
        titleLayout = findViewById(R.id.layout_title);
        // The fast reply list is shown and wired only when the signed-in user is not a man.
        if (!BaseRuntimeData.getInstance().getUser().isMan()) {
            fastReplyList = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
            fastReplyList.setIFastReplyCallback(this);
            fastReplyList.setVisibility(View.VISIBLE);
        }

        titleView = (TextView) findViewById(R.id.txt_top_center);
        String tipStr = getString(chatPresenter.getSelfUser().isMan() ? R.string.p2p_chat_tip : R.string.p2p_chat_woman_tip);
        setText(R.id.tv_p2p_chat_tip, Html.fromHtml(tipStr));

        TitleBarHelper.getInstance().setup(getActivity(), titleLayout);
    }

    /**
     * Uses the per-user "first_chat" flag. Once it is set, the guide step is marked done at once;
     * otherwise the animation plays once and sets the flag when it finishes.
     */
    public final synchronized void showFirstChatGuide() {
        boolean firstChat = SPManager.getInstance().getUserIdBoolean("first_chat", false);
        if (!firstChat) {
            if (firstChatGuide == null) {
                return;
            }
            firstChatGuide.setCallback(new AnimCallback() {
                @Override
                public void onFinished() {
                    SPManager.getInstance().putUserIdBoolean("first_chat", true);
                    chatPresenter.markFirstGuideDone();
                    MLog.d("guide_log", " changeShowFirstChatGuide : onFinished ");

                }
            });
            firstChatGuide.playSvga("chat_show_reply_text_guide.svga", new CustomerCallback() {
                @Override
                public void customerCallback(int params) {
                    MLog.d("guide_log", " changeShowFirstChatGuide" + params);
                    // A callback value of -1 from playSvga marks the step done without setting the
                    // flag, so the guide is tried again on the next load.
                    if (params == -1) {
                        chatPresenter.markFirstGuideDone();
                    }

                }
            });
            firstChatGuide.setVisibility(View.VISIBLE);
            firstChatGuide.setLoops(1);
        } else {
            chatPresenter.markFirstGuideDone();
        }
    }

    /**
     * One shared instance, so the scrolledAway flag and the banner animation state stay consistent
     * across events.
     */
    public RecyclerView.OnScrollListener scrollListener = new ChatScrollListener();

    /**
     * Opens the profile of whoever sent the message at that position.
     */
    @Override
    public void onAvatarClick(int position) {
        chatPresenter.getNavigator().openUserInfo(chatPresenter.getMessage(position).getSender_id());
    }

    /**
     * Updates the title and the cached chat list entry, then closes the remark dialog that
     * triggered the update.
     */
    @Override
    public void onUserInfoUpdated(com.app.model.protocol.bean.User user) {
        setText(R.id.txt_top_center, user.getShowName());
        ChatListDM.updateUserInfo(user);
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
    }

    /**
     * When the peer enables quick replies, the top replies fill the input's list; otherwise the
     * voice reply guide is tried instead.
     */
    @Override
    public void getQuickRepliesSuccess() {
        if (chatPresenter != null && chatPresenter.getUser() != null) {
            MLog.d("guide_log", " getQuickRepliesSuccess  isShow_quick_reply ： " + chatPresenter.getUser().isShow_quick_reply());
            if (chatInput != null && chatPresenter.getUser() != null && chatPresenter.getUser().isShow_quick_reply()) {
                chatInput.setReplyList(chatPresenter.getTopReplies());
            } else {
                showVoiceReplyGuide();
            }
        }
    }

    @Override
    public void showLoveTreeTip(LoveTree tree) {
        new LoveTreeDialog(getContext(), tree.getTip_popup()).show();
    }

    /**
     * Shows the tip only on request and when it is not already shown, and only if the list is away
     * from the end when the posted check runs.
     */
    @Override
    public void showNewMessageTip(boolean show) {
        if (show && !newMessageView.isShown()) {
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (!isListAtEnd()) {
                        setVisibility(R.id.atv_new_message, View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Hides the banner, its indicator and the reward guide on the first large scroll step and
     * shows them again when scrolling stops; scrolledAway makes each animation run once per
     * gesture.
     */
    private class ChatScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When the list stops at the bottom, the new-message tip is no longer needed.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (scrolledAway) {
                    scrolledAway = false;
                    ClipboardUtil.animateShow(bannerLayout, true, false);
                    ClipboardUtil.animateShow(bannerIndicator, true, false);
                    ClipboardUtil.animateShow(rewardGuideLayout, true, false);
                }
                if (isListAtBottom()) {
                    setVisibility(R.id.atv_new_message, View.GONE);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Movement is taken as |dx − dy|, so a vertical step of 60 or −60 px with dx 0 gives
            // 60, which is over 50 and hides the views; a 30 px step does not.
            if (Math.abs(dx - dy) > 50) {
                if (!scrolledAway) {
                    scrolledAway = true;
                    ClipboardUtil.animateShow(bannerLayout, false, false);
                    ClipboardUtil.animateShow(bannerIndicator, false, false);
                    ClipboardUtil.animateShow(rewardGuideLayout, false, false);
                }
            }
        }
    }

    /**
     * True while the banner views are hidden by scrolling; read and written only by
     * ChatScrollListener.
     */
    public boolean scrolledAway;

    /**
     * Shared click handler for the toolbar, the tips, the intimacy bar, the profile header and the
     * avatars; all the work is in onClick, and onNormalClick is empty.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {

        @Override
        public void onNormalClick(View v) {

        }


        @Override
        public void onClick(View v) {
            // Hides both topic buttons before asking the presenter to lift the user.
            if (v.getId() == R.id.iv_lift_user) {
                chatPresenter.getUser();
                setVisibility(R.id.iv_lift_user, View.INVISIBLE);
                setVisibility(R.id.iv_select_topic, View.INVISIBLE);
                chatPresenter.liftUser();
            } else if (v.getId() == R.id.iv_select_topic) {
                com.app.model.protocol.bean.User dm = chatPresenter.getUser();
                if (dm == null) {
                    return;
                }
                TopicDialog topicDialog = new TopicDialog(getActivity(), String.valueOf(chatPresenter.getUser().getId()));
                topicDialog.setListener(topicListener);
                topicDialog.show();
            } else if (v.getId() == R.id.view_top_left) {//退出聊天
                closeChatAndNotify();
                ChatCylWidget.this.finish();
            } else if (v.getId() == R.id.view_top_right) {
                com.app.model.protocol.bean.User dm = chatPresenter.getUser();
                if (dm == null) {
                    return;
                }
                chatPresenter.getNavigator().showUserOptions(dm);
            } else if (v.getId() == R.id.iv_close_tip) {
            } else if (v.getId() == R.id.svg_intimacy) {
                showShareDialog();
            } else if (v.getId() == R.id.tv_follow) {
                chatPresenter.toggleFollow();
            } else if (v.getId() == R.id.iv_close_follow) {
                // Closing the follow banner also reports the dismissal to the room API under
                // "guide_follow" with the peer's id.
                hideFollowBanner();
                ApiFactory.createRoomApi().submitLocation(String.valueOf(chatPresenter.getUserId()), "guide_follow", "guide_follow", 0, null);
            } else if (v.getId() == R.id.atv_new_message) {
                setVisibility(R.id.atv_new_message, View.GONE);
                scrollToBottom();
            } else if (v.getId() == R.id.ll_reward_guide) {
                if (chatPresenter.getUser() == null) {
                    return;
                }
                ChatRewardGuide guide = chatPresenter.getUser().getChat_reward_guide();
                if (guide == null) {
                    return;
                }
                MedalAdapter medalAdapter = new MedalAdapter(ChatCylWidget.this.getContext(), guide);
                medalAdapter.show();
            } else if (v.getId() == R.id.acl_audio_container) {
                if (AppSession.getInstance().isBusy()) {
                    return;
                }
                if (messageAdapter != null) {
                    messageAdapter.stopPlaying();
                }
                com.app.model.protocol.bean.User user = chatPresenter.getUser();
                playSvgaAudio(user.getAudio_url(), v);
            } else if (v.getId() == R.id.iv_intimacy_guide) {
                setVisibility(R.id.iv_intimacy_guide, View.GONE);
            } else if (v.getId() == R.id.all_user_info) {
                chatPresenter.getNavigator().openUserInfo(chatPresenter.getUserId());
            } else if (v.getId() == R.id.iv_love_tree_tag) {
                com.app.model.protocol.bean.User user = chatPresenter.getUser();
                if (user == null) {
                    return;
                }
                LoveTreeTag loveTreeTag = user.getLove_tree_tag();
                if (loveTreeTag == null) {
                    return;
                }
                chatPresenter.getNavigator().openUrl(loveTreeTag.getClient_url());
            }
        }
    };
    /**
     * 播放动效
     */
    public final void playSvgaAudio(final String url, final View itemView) {
        // The player is created on demand because onPause releases it.
        if (this.svgaPlayer == null) {
            this.svgaPlayer = new AudioPlayer();
        }
        // The callback's string is the local file path; an empty value means the download failed,
        // and nothing plays.
        DownloadUtil.load(url, new ResultCallback() {
            @Override
            public void weexCallback(String s, WeexResponse response) {
                if (!TextUtils.isEmpty(s)) {
                    final SVGAImageView svgaImageView = (SVGAImageView) itemView.findViewById(R.id.svga_audio_play);
                    svgaImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgaPlayer == null) {
                                return;
                            }
                            svgaPlayer.playWithViews(svgaImageView.getContext(), "file://"+s, svgaImageView, null, "dynamic_audio_play.svga");
                        }
                    });
                }
            }
        });
    }

    /**
     * The single profile header added to the list; stopAudioPlayAnimation finds the voice
     * animation inside it.
     */
    public View headerView;

    /**
     * 展示用户头部标签
     */
    public final void showUserHeader(com.app.model.protocol.bean.User user) {
        // Only one header may exist, which keeps later message positions offset by exactly one
        // row.
        if (chatRecycler.getHeaderCount() >= 1) {
            return;
        }
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_header_cyl, chatRecycler, false);
        TextView ageView = headerView.findViewById(R.id.atv_age);
        ageView.setText(String.format("年龄：%s岁", user.getAge()));
        // Men show income and women show height and occupation; each line is hidden when its value
        // is empty.
        if (user.isMan()) {//男性，展示收入信息
            TextView inComeView = headerView.findViewById(R.id.atv_income);
            if (!TextUtils.isEmpty(user.getIncome())) {
                inComeView.setVisibility(View.VISIBLE);
                inComeView.setText(String.format("收入：%s", user.getIncome()));
            } else {
                inComeView.setVisibility(View.GONE);
            }
        } else {//女性
            TextView atvHeight = headerView.findViewById(R.id.atv_height);
            if (!TextUtils.isEmpty(user.getHeight_text())) {
                atvHeight.setVisibility(View.VISIBLE);
                atvHeight.setText(String.format("身高：%s", user.getHeight_text()));
            } else {
                atvHeight.setVisibility(View.GONE);
            }
            TextView atvOccupation = headerView.findViewById(R.id.atv_occupation);
            if (!TextUtils.isEmpty(user.getOccupation())) {
                atvOccupation.setVisibility(View.VISIBLE);
                atvOccupation.setText(String.format("职业：%s", user.getOccupation()));
            } else {
                atvOccupation.setVisibility(View.GONE);
            }
        }
        List<Album> albums = user.getAlbums();
        // The album strip appears only with two or more photos; one photo or none hides it.
        if (albums != null && albums.size() > 1) {
            headerView.findViewById(R.id.rl_album).setVisibility(View.VISIBLE);
            RecyclerView rv_album = headerView.findViewById(R.id.rv_album);
            LinearLayoutManager layoutManager = new WLinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_album.setLayoutManager(layoutManager);
            AlbumAdapter adapter = new AlbumAdapter(albums);
            rv_album.setAdapter(adapter);
            // Lifting a finger on the strip also clicks the header. Returning false lets the strip
            // still scroll on its own.
            rv_album.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        headerView.performClick();
                    }
                    return false;
                }
            });
        } else {
            headerView.findViewById(R.id.rl_album).setVisibility(View.GONE);
        }
        // A voice intro replaces the matching-degree row; without one, the matching text is shown,
        // if the server sent any.
        if (!TextUtils.isEmpty(user.getAudio_url())) {
            headerView.findViewById(R.id.ll_audio_container).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.rl_matching_degree).setVisibility(View.GONE);
            TextView atvAudio = headerView.findViewById(R.id.tv_audio);
            atvAudio.setText(DateUtils.formatDuration(Integer.valueOf(user.getAudio_duration())));
        } else {
            headerView.findViewById(R.id.ll_audio_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.rl_matching_degree).setVisibility(View.VISIBLE);
            ImageView matchinDegreeIv = headerView.findViewById(R.id.iv_matching_degree);
            TextView matchingDegreeTv = headerView.findViewById(R.id.tv_matching_degree);
            UserTag tag = user.getMeet_matching_info();
            if (tag != null) {
                matchingDegreeTv.setText(Html.fromHtml(tag.getContent()));
            }
        }
        UserTag userTag = user.getDistance_matching_info();
        if (userTag != null) {
            ImageView tagTypeIv = headerView.findViewById(R.id.iv_distance_matching_info);
            TextView addressDistance = headerView.findViewById(R.id.tv_distance_matching_info);
            // Icons are checked in the order distance, birthday, matching; a tag that is none of
            // these keeps the layout's default icon but still shows its text.
            if (userTag.isDistance()) {
                tagTypeIv.setImageResource(R.mipmap.icon_chat_location_cyl);
            } else if (userTag.isBirthday()) {
                tagTypeIv.setImageResource(R.mipmap.icon_chat_birthday_cyl);
            } else if (userTag.isMatching()) {
                tagTypeIv.setImageResource(R.mipmap.icon_chat_match_cyl);
            }
            addressDistance.setText(Html.fromHtml(userTag.getContent()));
        }
        // Header clicks go through clickListener.
        headerView.setOnClickListener(clickListener);

        chatRecycler.addHeaderView(headerView);

    }

    /**
     * Skipped when no user is loaded or the peer is already followed, and also when the server
     * does not ask for the guide.
     */
    public void showFollowGuide(boolean guide_follow) {
        if (chatPresenter.getUser() == null || chatPresenter.getUser().isFollowing()){
            return;
        }
        if (guide_follow){
            if (!guideShown) {
                // The zero delay defers the check to a later run of the message loop, so the
                // follow state is checked again before the banner shows; guideShown then blocks
                // later calls for the life of this widget.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            if (chatPresenter.getUser() == null || chatPresenter.getUser().isFollowing()){
                                return;
                            }
                            guideShown = true;
                            setVisibility(followLayout, View.VISIBLE);

                    }
                },0L);
            }

        }
    }
    /**
     * 是否已经显示过关注引导（只显示一次）
     */
    public boolean guideShown;
    /**
     * Only a banner that is on screen is animated out.
     */
    @Override
    public void dismissFollowGuideIfShown() {
        if (followLayout != null && followLayout.isShown()) {
            hideFollowBanner();
        }
    }

    /**
     * Plays the exit animation and sets the banner to INVISIBLE when it ends, so its space stays
     * reserved; clearAnimation first drops any animation still running on it.
     */
    public void hideFollowBanner() {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.top_dialog_exit);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(followLayout, View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        followLayout.clearAnimation();
        followLayout.setAnimation(animation);
    }

    /**
     * Turns each dialog button into an action sheet row. A locked button gets a lock icon, a price
     * of "20/min" becomes the subtitle "(20/min)", and the type becomes the key used by
     * menuListener.
     */
    @SuppressLint("ResourceAsColor")
    public void showDialogButtons(List<DialogButton> dialogButtons) {
        List<ActionSheetItem> items = new ArrayList<>();
        for (DialogButton button : dialogButtons) {
            ActionSheetItem item = new ActionSheetItem(button.getTitle(), R.color.black_color);
            if (button.isIs_lock()) {
                item.setIcon(R.mipmap.icon_dialog_status_lock);
            }
            if (!TextUtils.isEmpty(button.getPrice_text())) {
                item.setSubtitle("(" + button.getPrice_text() + ")");
            }
            if (!TextUtils.isEmpty(button.getType())) {
                item.setKey(button.getType());
            }
            items.add(item);
        }
        // The cancel row has no key, so a tap on it matches no branch in menuListener and only
        // closes the sheet.
        items.add(new ActionSheetItem("取消", R.color.other_color));
        ActionSheetDialog asd = new ActionSheetDialog(getContext(), items);
        asd.setListener(menuListener);
        asd.show();
    }

    /**
     * Dispatches on the chosen row's key; rows without a matching key do nothing.
     */
    public ActionSheetDialog.ActionSheetListener menuListener = new ActionSheetDialog.ActionSheetListener() {
        @Override
        public void onItemClick(int i, ActionSheetItem item) {
            if ("video".equals(item.getKey())) {
                DialogButton db = chatPresenter.findDialogButton("video");
                if (db != null && db.getTip_popup() != null) {
                    db.setError_code(-2);
                    chatPresenter.checkCallbackData(db, false);
                    return;
                }
                chatPresenter.sendDialogRequest("video");
            } else if ("audio".equals(item.getKey())) {
                DialogButton db = chatPresenter.findDialogButton("audio");
                if (db != null && db.getTip_popup() != null) {
                    db.setError_code(-2);
                    chatPresenter.checkCallbackData(db, false);
                    return;
                }
                chatPresenter.sendDialogRequest("audio");
            } else if (TextUtils.equals(item.getKey(), "report")) {
                // Reporting reads the loaded user's id without a null check.
                chatPresenter.getNavigator().reportUser(chatPresenter.getUser().getId());
            } else if (TextUtils.equals(item.getKey(), "change_black")) {
                chatPresenter.toggleBlack();
            } else if (TextUtils.equals(item.getKey(), "change_follow")) {
                chatPresenter.toggleFollow();
            } else if (TextUtils.equals(item.getKey(), "look_person_info")) {
                chatPresenter.getNavigator().openUserInfo(chatPresenter.getUserId());
            } else if (TextUtils.equals(item.getKey(), "setting_top")) {
                chatPresenter.setTopChat(chatList);
            } else if (TextUtils.equals("add_remark", item.getKey())) {
                com.app.model.protocol.bean.User dm = chatPresenter.getUser();
                if (dm == null) {
                    return;
                }
                // The dialog keeps the user object it was built with, because it is created only
                // once.
                if (remarkDialog == null) {
                    remarkDialog = new RemarkDialog(getActivity(), chatPresenter.getUser());
                }
                remarkDialog.setListener(remarkListener);
                remarkDialog.show();
            }
        }
    };


    /**
     * A chosen topic is sent as a "topic" text; closing the dialog hides both topic buttons.
     */
    public TopicDialog.Listener topicListener = new TopicDialog.Listener() {
        @Override
        public void onTopicSelected(String topic) {
            chatPresenter.putText(topic, "topic");
        }

        @Override
        public void onDismiss() {
            setVisibility(R.id.iv_lift_user, View.INVISIBLE);
            setVisibility(R.id.iv_select_topic, View.INVISIBLE);
        }
    };


    public RemarkDialog.Listener remarkListener = new RemarkDialog.Listener() {
        @Override
        public void onRemarkSubmit(String remark) {
            chatPresenter.sendRemark(remark);
        }

        @Override
        public void cancel() {
        }
    };


    /**
     * Each slide's url comes from the banner's redirect_url in setupBanners; slides without one
     * ignore the click.
     */
    public BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String redirect_url = slider.getUrl();
            if (!TextUtils.isEmpty(redirect_url)) {
                chatPresenter.getNavigator().openUrl(redirect_url);
            }
        }
    };
    /**
     * Used by the sealed account dialog in onUserLoaded to leave the chat.
     */
    public ConfirmCallback exitListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };
    /**
     * Set when the gift panel is requested while the keyboard or an input panel is open;
     * onPanelHidden clears it and opens the panel once the input is closed.
     */
    public boolean giftPending = false;

    /**
     * Rapid repeat taps are dropped, so one game request is sent per tap burst.
     */
    public final void requestDice() {
        if (ClickUtil.isFastClick())
            return;

        chatPresenter.requestGame(16);
    }

    /**
     * Handles the more-menu entries by key; the keys come from the presenter's getMoreMenuItems,
     * which onAfterCreate passes in.
     */
    public ChatInputMoreAdapter.OnItemClickListener mediaListener = new ChatInputMoreAdapter.OnItemClickListener() {
        @Override
        public void onItemSelected(String key) {
            if (TextUtils.equals(key, "image")) {
                // Request code 15 brings the picked images back through the matching branch of
                // onActivityResult.
                PictureSelectUtil.selectImage(1, true, false, true, 15);
            } else if (TextUtils.equals(key, "camera")) {
                openCamera();
            } else if (TextUtils.equals(key, "conversation")) {
                chatPresenter.showConversation(true);
            } else if (TextUtils.equals("guessing_game", key)) {
                requestGuessingGame();
            } else if (TextUtils.equals("dice", key)) {
                requestDice();
            } else if (TextUtils.equals("send_redpacket", key)) {
                ApiProvider.getApiRegistry().sendRedPacket(new RedPacket("send_redpacket",
                        "chat", String.valueOf(chatPresenter.getUserId())));
            } else if (TextUtils.equals("gift", key)) {
                if (chatInput == null) {
                    return;
                }
                chatInput.hideKeyboardOnly();
                // With no active input panel the gift panel opens now; otherwise it waits for the
                // soft input to close, and onPanelHidden opens it.
                if (!chatInput.isInputPanelActive()) {//键盘未开或未弹起,优先显示礼物面板
                    showGiftPanel();
                } else {
                    giftPending = true;
                    chatInput.hideSoftInput();
                }
            } else if (TextUtils.equals("love_flower", key)) {//送爱心
                // This branch uses chatInput without the null check that the "gift" branch has.
                chatInput.markLoveFlowerClicked();
                chatPresenter.requestLoveTree();
            }
        }
    };

    /**
     * Links the recorder to the session and the presenter; each start, finish, cancel or error
     * updates the presenter's "audio" typing state.
     */
    public VoiceRecorderCallback voiceListener = new VoiceRecorderCallback() {
        @Override
        public boolean onCheckPermission() {
            // When recording permission is missing, a permission request starts and true is
            // returned; with permission granted it returns false.
            if (!PermissionHelper.getInstance().hasPermission("android.permission.RECORD_AUDIO")) {
                PermissionManager.getInstance().requestPermission(null);
                return true;
            }
            return false;
        }

        @Override
        public boolean onCheckCanRecord() {
            // Recording is refused while the session is busy.
            return !AppSession.getInstance().isBusy();
        }

        @Override
        public void onRecordStart() {
            // Marks the user as recording and stops any message voice playback.
            chatPresenter.startInput("audio");
            if (messageAdapter != null) {
                messageAdapter.resetVoice();
            }
        }

        @Override
        public void onRecordFinish(String s, long duration) {
            // Typing state is cleared before the file is sent.
            chatPresenter.stopInput("audio");
            chatPresenter.sendVoice(s, duration);
        }

        @Override
        public void onRecordCancel() {
            chatPresenter.stopInput("audio");
        }

        @Override
        public void onRecordError(String msg) {
            MLog.i(logTag, "录音出错啦! " + msg);
            StringBuffer sbuilder = new StringBuffer();
            // Reports the signed-in user's id and the error text, or a default text when the error
            // is empty, to analytics before showing a toast and clearing the typing state.
            sbuilder.append("uid:").append(chatPresenter.getSelfUser().getId()).append("\n\r").append(TextUtils.isEmpty(msg) ? "录音出错了" : msg);
            MobclickAgent.reportError(RuntimeData.getInstance().getContext(), sbuilder.toString());
            showToast(R.string.record_error);
            chatPresenter.stopInput("audio");
        }

        @Override
        public void onRecordPrepared() {

        }

        @Override
        public void onRecordIdle() {

        }

        @Override
        public void onRecordStop() {

        }

        @Override
        public void onRecordMessage(String err) {
            showToast(err);
        }

        @Override
        public void onRecordReset() {

        }
    };

    /**
     * Callbacks from the input bar; each one forwards to the presenter or toggles a view on this
     * screen.
     */
    public ChatInputCyl.ChatInputCallback inputListener = new ChatInputCyl.ChatInputCallback() {
        @Override
        public void onTopicClick() {
            com.app.model.protocol.bean.User dm = chatPresenter.getUser();
            if (dm == null) {
                return;
            }
            // Peers without an assistant menu do not get the topic buttons.
            if (dm.getChat_assistant_menu() == null) {//无菜单
                MLog.d("不让点击机器人");
                return;
            }
            View liftUser = findViewById(R.id.iv_lift_user);

            // Toggles both topic buttons together, based on whether the lift-user button is
            // visible now.
            if (liftUser != null && liftUser.getVisibility() == View.VISIBLE) {
                setVisibility(R.id.iv_lift_user, View.INVISIBLE);
                setVisibility(R.id.iv_select_topic, View.INVISIBLE);
            } else {
                setVisibility(R.id.iv_lift_user, View.VISIBLE);
                setVisibility(R.id.iv_select_topic, View.VISIBLE);
            }

        }

        @Override
        public void onClearInput() {
            chatPresenter.getNavigator().openPage("open_dialog");
        }

        // Closing the panel clears the input time and the text typing state, then opens a gift
        // panel that was waiting.
        @Override
        public void onPanelHidden() {
            chatPresenter.setInputTime(0L);
            chatPresenter.stopInput("text");
            if (giftPending) {
                giftPending = false;
                showGiftPanel();
            }
        }

        @Override
        public void onPanelShown(View pannel) {
            // Only the emoticon panel counts as typing; every panel, including this one, schedules
            // a scroll to the newest message.
            if (pannel.getId() == R.id.el_emoticon_panel) {
                chatPresenter.startInput("text");
            }
            onPanelAction();
        }

        @Override
        public void onViewClicked(View view) {
            showVoiceQuickReplyGuide(view);
        }

        @Override
        public void onEmoticonSelected(EmoticonImage image) {
            chatPresenter.sendEmoticon(image);
        }

        @Override
        public void onCommonWordsClick() {
            com.app.model.protocol.bean.User dm = chatPresenter.getUser();
            if (dm == null) {
                return;
            }
            TopicDialog topicDialog = new TopicDialog(getActivity(), String.valueOf(chatPresenter.getUser().getId()));
            topicDialog.setListener(topicListener);
            topicDialog.show();
        }

        @Override
        public void onRedPacketExpired() {
            chatPresenter.refreshRedPacket();
        }

        @Override
        public void onSendText(int mode, String content) {
            // Rapid repeat sends are dropped before anything is sent or cleared.
            if (ClickUtil.isFastClick())
                return;

            chatPresenter.sendText(content);

            if (chatInput != null) {
                // The field is cleared only after the text is handed to the presenter.
                chatInput.getEtContent().setText("");
            }
            chatPresenter.setInputTime(0L);
        }

        @Override
        public void onInputTextChanged(CharSequence val) {
            // An empty field ends the typing state; any text shows the send button.
            if (TextUtils.isEmpty(val)) {
                chatPresenter.stopInput("text");
            } else {
                chatPresenter.showSendButton();
            }
        }

        @Override
        public void onPanelAction() {
            scheduleScrollToBottom();
        }

        @Override
        public void onQuickReplySelected(QuickReply reply) {
            chatPresenter.sendQuickReply(reply);
        }

        @Override
        public void onKeyboardShown() {
            chatPresenter.showSendButton();
        }
    };

    /**
     * Debounces scroll requests: while a scroll message is queued, new requests are dropped. For
     * example, three layout changes within 100 ms while the keyboard opens cause a single scroll.
     */
    public void scheduleScrollToBottom() {
        if (scrollHandler.hasMessages(scrollMessageWhat)) {
            return;
        }
        scrollHandler.sendEmptyMessageDelayed(scrollMessageWhat, 100L);
    }


    /**
     * Only a height change counts. When the keyboard shrinks the list from 1600 to 900 px, a
     * scroll is scheduled; a change in width alone is ignored.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if ((bottom - top) != (oldBottom - oldTop)) {
                scheduleScrollToBottom();
            }
        }
    };

    public GiftView.GiftCallback giftListener = new GiftView.GiftCallback() {
        @Override
        public void onGiftSelected(Gift gift) {
            // The gift view is hidden before the send, so the panel closes even if the send fails.
            setVisibility(giftView, View.GONE);
            ViewPoster.sendGift(gift, null, "chat", null, chatPresenter.getUserId(), "", null);
        }

        @Override
        public void onGiftCancel() {

        }
    };

    public RemarkInputDialog.Listener remarkSubmitListener = new RemarkInputDialog.Listener() {
        @Override
        public void onRemarkSubmit(String remark, ChatMsgDM pendingRemarkMessage, QuickReply pendingRemarkReply) {
            // Expects an audio message; the message id, duration and url are saved together with
            // the remark as a quick voice.
            chatPresenter.addQuickVoice(pendingRemarkMessage.getId(), pendingRemarkMessage.getAudio().getDuration(), pendingRemarkMessage.getAudio().getAudio_url(), remark);
        }
    };

    /**
     * Shows the quick-voice highlight on the given view once per user. When the flag is already
     * set, or when the highlight closes, it moves on to the voice reply guide.
     */
    public final synchronized void showVoiceQuickReplyGuide(final View view) {
        boolean hasShowQuickVoiceGuide = SPManager.getInstance().getUserIdBoolean("add_quick_voice_view", false);
        MLog.d("guide_log", " showVoiceQuickReplyGuide INIT  hasShowQuickVoiceGuide " + hasShowQuickVoiceGuide);
        if (hasShowQuickVoiceGuide) {
            showVoiceReplyGuide();
            return;
        }
        MLog.d("guide_log", " showVoiceQuickReplyGuide START ");
        if (view == null) {
            return;
        }
        MLog.d("guide_log", " showVoiceQuickReplyGuide view != null ");
        // A highlight that is already on screen is not stacked with a second one.
        if (guideView == null) {
            guideView = new GuideBuilder(getActivity());
        } else if (guideView.isShowing()) {
            return;
        }

        // Waits for layout, so the highlighted view has its final position and size.
        ViewPoster.postAfterLayout(view, new Runnable() {
            @Override
            public void run() {
                guideView.addHighlight(view, new GuideComponent(R.layout.guide_voice_quick_reply, R.id.iv_point))
                        .setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {
                                MLog.d("guide_log", " showVoiceQuickReplyGuide dismiss ");
                                // The flag is saved only when the highlight is dismissed; if the
                                // screen closes before that, the guide returns next time.
                                SPManager.getInstance().putUserIdBoolean("add_quick_voice_view", true);
                                showVoiceReplyGuide();

                            }
                        })
                        .enableAutoNext();
                guideView.showNow();
            }
        });

        MLog.d("guide_log", " showVoiceQuickReplyGuide postShow ");
    }

    /**
     * Shows a one-time voice reply animation above the input bar and sets the "voice_reply_guide"
     * flag when it finishes; until then, each call adds a new animation view.
     */
    public synchronized void showVoiceReplyGuide() {
        boolean voiceReplyGuide = SPManager.getInstance().getUserIdBoolean("voice_reply_guide", false);
        MLog.d("guide_log", " showVoiceReplyGuide  init  voiceReplyGuide：  " + voiceReplyGuide);
        if (voiceReplyGuide) {
            return;
        }

        final SVGAImageView voiceGuide = new SVGAImageView(getContext());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
        // The overlay is 300 by 55 dp and is placed by coordinates, not by layout rules.
        layoutParams.width = DisplayHelper.dp2px(300);
        layoutParams.height = DisplayHelper.dp2px(55);
        voiceGuide.setLayoutParams(layoutParams);
        if (chatInput != null) {
            chatInput.requestInputLocation(new ChatInputCyl.LocationCallback() {
                @Override
                public void onLocationReady(final int[] res) {
                    if (res != null) {
                        if (res[0] >= 0) {
                            // The overlay is placed 5dp left of the input's x and 10dp above it,
                            // counting its own height. At density 3 with res {60, 1800}, x = 45
                            // and y = 1800 − 165 − 30 = 1605.
                            voiceGuide.setX(res[0] - DisplayHelper.dp2px(5));
                            voiceGuide.setY(res[1] - layoutParams.height - DisplayHelper.dp2px(10));
                            RelativeLayout relativeLayout = (RelativeLayout) ChatCylWidget.this.findViewById(R.id.rootview);
                            relativeLayout.addView(voiceGuide);
                            voiceGuide.setVisibility(View.VISIBLE);
                            voiceGuide.setLoops(1);
                            voiceGuide.setClearsAfterStop(true);
                            voiceGuide.setCallback(new AnimCallback() {
                                @Override
                                public void onFinished() {
                                    MLog.d("guide_log", " showVoiceReplyGuide  onFinished");
                                    voiceGuide.setVisibility(View.GONE);
                                    SPManager.getInstance().putUserIdBoolean("voice_reply_guide", true);
                                }
                            });
                            voiceGuide.setClearsAfterStop(false);
                            voiceGuide.playAsset("chat_show_voice_guide.svga");
                        } else {
                            MLog.i("chatwidget", "iv_voice location[0]" + res[0]);
                        }
                    }


                }
            });
        }
    }

    /**
     * Compares screen coordinates with the view's on-screen box, edges included. A view at (100,
     * 200) measuring 50 by 40 contains x from 100 to 150 and y from 200 to 240.
     */
    public final boolean isTouchInsideView(View view, float x, float y) {
        if (view == null) {
            return false;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Sees every touch before the children: the input gets it first, then any touch outside the
     * topic trigger and both topic buttons hides the buttons. The event is not consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (chatInput != null) {

            chatInput.handleTouch(event);
            // 点击话题相关区域以外时隐藏话题按钮
            boolean touchOnTopic = isTouchInsideView(chatInput.getSvgaTopic(), event.getRawX(), event.getRawY()) ||
                    isTouchInsideView(findViewById(R.id.iv_select_topic), event.getRawX(), event.getRawY()) ||
                    isTouchInsideView(findViewById(R.id.iv_lift_user), event.getRawX(), event.getRawY());
            if (!touchOnTopic) {
                setVisibility(R.id.iv_select_topic, View.INVISIBLE);
                setVisibility(R.id.iv_lift_user, View.INVISIBLE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Checks the presenter's voice rule before the remark dialog opens: with no rule nothing
     * happens, and a create tip is shown as a toast instead of the dialog.
     */
    @Override
    public void showVoiceRemarkDialog(ChatMsgDM message) {
        if (chatPresenter.getVoiceRule() == null) {
            return;
        }
        if (!TextUtils.isEmpty(chatPresenter.getVoiceRule().getCreate_tip())) {
            showToast(chatPresenter.getVoiceRule().getCreate_tip());
            return;
        }
        if (message.isAudio()) {
            Audio audio = message.getAudio();
            // A limit of 0 or less disables its bound. With a maximum of 10, a 12-second clip is
            // refused; with a minimum of 3, a 2-second clip is refused.
            if (chatPresenter.getVoiceRule().getMax_duration() > 0 && audio.getDuration() > chatPresenter.getVoiceRule().getMax_duration()) {
                showToast("快捷语音不能超过" + chatPresenter.getVoiceRule().getMax_duration() + "秒哦～");
                return;
            } else if (chatPresenter.getVoiceRule().getMin_duration() > 0 && audio.getDuration() < chatPresenter.getVoiceRule().getMin_duration()) {
                showToast("快捷语音不能少于" + chatPresenter.getVoiceRule().getMin_duration() + "秒哦～");
                return;
            }

        }
        // The dialog is built once, but its input rules and message are set again before every
        // show.
        if (remarkInputDialog == null) {
            remarkInputDialog = new RemarkInputDialog(getActivity(), remarkSubmitListener);
            remarkInputDialog.setTitle("添加快捷语音备注");
        }
        remarkInputDialog.setInputRules(chatPresenter.getVoiceRule().getRemark_tip(), chatPresenter.getVoiceRule().getMax_length(), chatPresenter.getVoiceRule().getMin_length());
        remarkInputDialog.setMessage(message);
        remarkInputDialog.show();
    }

    /**
     * 更新亲密度等级信息
     */
    @Override
    public void updateInterAction(InterAction act) {
        // Only intimacy actions change the intimacy bar and the upgrade animation; the follow
        // guide is checked for every action.
        MLog.e("intimacy_log", "updateInterAction: ");
        if (act.isIntimacy()) {
            IntimacyInfo intimacyInfo = act.getIntimacy_info();
            if (intimacyInfo != null) {
                if (!TextUtils.isEmpty(intimacyInfo.getIntimacy_text())) {
                    showIntimacyInfo(intimacyInfo);
                } else {
                    setVisibility(R.id.ll_intimacy, View.GONE);
                }
            }
            IntimacyInfo intimacyUpLevelInfo = act.getIntimacy_upgrade_info();
            MLog.e("intimacy_log", "intimacyUpLevelInfo: " + intimacyUpLevelInfo);
            if (intimacyUpLevelInfo != null) {
                showIntimacyUpgrade(intimacyUpLevelInfo);
            }
        }
        showFollowGuide(act.isGuide_follow());
    }

    /**
     * Stops the header's voice animation, puts back its placeholder image and stops the player;
     * without a header nothing is done.
     */
    @Override
    public void stopAudioPlayAnimation() {
        if (headerView == null) {
            return;
        }
        SVGAImageView svgaImageView = headerView.findViewById(R.id.svga_audio_play);
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView.setImageResource(R.mipmap.audio_play_placeholder);
        }
        if (this.svgaPlayer != null) {
            this.svgaPlayer.stopAllPlayback();
        }
    }

    /**
     * Saves the draft state for the current peer, resets the presenter and lets the navigator open
     * the chat for the loaded entry's user.
     */
    @Override
    public void onChatLoaded(ChatListDM chat) {
        if (chat == null) {
            return;
        }
        if (chatInput != null) {
            chatInput.loadDraft(userForm.userid, chatPresenter.getSelfUser().getId());
        }
        chatPresenter.resetChat(false);
        chatPresenter.getNavigator().openChat(chat.getUserId());
    }

    /**
     * An empty or null list hides the banner and its indicator; otherwise the slides are rebuilt.
     */
    @Override
    public void onBannersLoaded(List<Banner> banners) {
        if (banners == null || banners.size() == 0) {
            setVisibility(R.id.fl_bannner, View.GONE);
            setVisibility(R.id.pagerIndicator, View.GONE);
            return;
        }
        setVisibility(R.id.fl_bannner, View.VISIBLE);
        setVisibility(R.id.pagerIndicator, View.VISIBLE);
        setupBanners(banners, bannerSlider);

    }

    /**
     * Replaces every slide; each one carries its position and redirect url for
     * bannerClickListener.
     */
    public void setupBanners(List<Banner> banners, SliderLayout sliderLayout) {
        if (sliderLayout == null) {
            return;
        }
        sliderLayout.removeAllSliders();
        if (banners != null && banners.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());
                sliderView.image(banners.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnSliderClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setUrl(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(sliderView);
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
        // A single banner has nothing to cycle through, so auto cycling stops and the indicator is
        // hidden.
        if (banners != null && banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    public final void scrollFastReplyToBottom() {
        if (fastReplyList != null) {
            // Posted so the list scrolls after any pending layout.
            fastReplyList.post(new Runnable() {
                @Override
                public void run() {
                    fastReplyList.scrollToBottom();
                }
            });
        }
    }


    /**
     * Reads the total unread count on the badge's thread; 0 hides the badge, 7 shows "7" and 150
     * shows "99+".
     */
    public final void refreshUnreadCount() {
        unreadCountView.post(new Runnable() {
            @Override
            public void run() {
                int unreadCount = ChatListDM.getTotalUnReadCount();
                if (MLog.debug) {
                    MLog.d(logTag, "unreadcount:" + unreadCount);
                }
                if (unreadCount > 0) {
                    unreadCountView.setVisibility(View.VISIBLE);
                    if (unreadCount > 99) {
                        unreadCountView.setText("99+");
                    } else {
                        unreadCountView.setText("" + unreadCount);
                    }
                } else {
                    unreadCountView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An unopened packet, status 0, is requested through the presenter; any other status opens its
     * client page.
     */
    public final void openRedPacket(int position) {
        ChatMsgDM message = this.chatPresenter.getMessage(position);
        RedPacket redPacket = message.getRedPacket();
        if (redPacket.getStatus() == 0) {// 红包未领
            chatPresenter.requestRedPacket(position);
        } else {
            chatPresenter.openWeex(message.getRedPacket().getClient_url());
        }
    }

    public final void playAudioMessage(int position, View view) {
    }

    /**
     * 预览图片
     */
    public final void previewImages(int position) {
        // Collects every image message into the preview list and finds the tapped one by id. If
        // the third image is tapped, the preview opens at index 2; with no match it opens at 0.
        List<ChatMsgDM> images = chatPresenter.getImageMessages();
        List<LocalMedia> mediaList = new ArrayList<>();
        int curPos = 0;
        for (int i = 0; i < images.size(); i++) {
            if (chatPresenter.getMessage(position).getId() == images.get(i).getId()) {
                curPos = i;
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(images.get(i).getImage().getBig_url());
            mediaList.add(localMedia);
        }
        PictureSelectUtil.preview(curPos, mediaList);
    }

    /**
     * Replaces the centre title with the intimacy bar: the peer's avatar and location on the left,
     * the signed-in user's avatar on the right, and the level text and description from the
     * server.
     */
    public final void showIntimacyInfo(final IntimacyInfo intimacyInfo) {
        User userDM = chatPresenter.getUser();
        setVisibility(R.id.ll_center, View.GONE);
        setVisibility(R.id.cl_intimacy, View.VISIBLE);
        displayImageWithCacheable(R.id.iv_left_avatar, userDM.getAvatar_url(), R.mipmap.icon_default_avatar);
        displayImageWithCacheable(R.id.iv_right_avatar, chatPresenter.getSelfUser().getAvatar_url(), R.mipmap.icon_default_avatar);
        setViewOnClick(R.id.iv_left_avatar, clickListener);
        setViewOnClick(R.id.iv_right_avatar, clickListener);
        intimacyView.loadSvga(intimacyInfo.getSvga_url());
        setText(R.id.tv_left_bottom_text, userDM.getLocation_text());
        setText(R.id.tv_intimacy_value, intimacyInfo.getIntimacy_text());
        setText(R.id.tv_right_bottom_text, intimacyInfo.getDescribe());
    }

    /**
     * Shows the guide image at most once per day. The stored time marks the last showing, and when
     * it is not today the image shows for 3 seconds and then the current time is saved.
     */
    public final synchronized void showIntimacyGuideTip(String guide_url) {
        long at = SPManager.getInstance().getUserIdLong("chat_intimacy_guid_expire_at");
        final ImageView tipImage = (ImageView) findViewById(R.id.iv_intimacy_guide);
        if (Util.isNotToday(at)) {
            if (tipImage == null) {
                return;
            }
            // An empty guide url shows nothing and leaves the stored time unchanged.
            if (!TextUtils.isEmpty(guide_url)) {
                setVisibility(tipImage, View.VISIBLE);

                tipImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(tipImage, View.GONE);
                        SPManager.getInstance().putUserIdLong("chat_intimacy_guid_expire_at", System.currentTimeMillis());
                    }
                }, 3 * 1000L);
            }
        } else {
            setVisibility(tipImage, View.GONE);
        }
    }

    /**
     * Hides the keyboard, then opens the intimacy popup anchored to the title bar with the peer's
     * id.
     */
    public final void showShareDialog() {
        chatInput.hideSoftInput();
        IntimacyPopup intimacyTaskDialog = new IntimacyPopup(getActivity());
        intimacyTaskDialog.show(findViewById(R.id.layout_title), String.valueOf(chatPresenter.getUserId()));

    }


    /**
     * Shows the upgrade overlay and joins the reward lines into HTML: ["A", "B"] becomes "·
     * A<br/>· B". The animation plays once from the server url or from the bundled asset, and when
     * it finishes the daily guide tip follows.
     */
    public final void showIntimacyUpgradeTip(final IntimacyInfo intimacyInfo) {
        String svgaUrl = intimacyInfo.getUpgrade_svga_url();
        if (intimacyTipView == null) {
            return;
        }
        setVisibility(R.id.rl_intimacy_tip_container, View.VISIBLE);
        List<String> describes = intimacyInfo.getReward_describes();
        if (describes == null) {
            describes = new ArrayList<>();
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < describes.size(); i++) {
            builder.append("· ").append(describes.get(i));
            if (i!= describes.size()-1) {
                builder.append("<br/>");
            }
        }
        // With no reward lines the text view is hidden and only the title and the animation
        // remain.
        if (!TextUtils.isEmpty(builder)) {
            setVisibility(R.id.tv_intimacy_tip_describe, View.VISIBLE);
            setText(R.id.tv_intimacy_tip_describe, Html.fromHtml(builder.toString()));
        } else {
            setVisibility(R.id.tv_intimacy_tip_describe, View.GONE);
        }
        setText(R.id.tv_intimacy_tip_title, intimacyInfo.getTitle());
        intimacyTipView.setDynamicEntity(buildIntimacyParams());
        intimacyTipView.setLoops(1);
        if (TextUtils.isEmpty(svgaUrl)) {
            intimacyTipView.playAsset("chat_intimacy_update_tip.svga");
        } else {
            intimacyTipView.loadSvga(svgaUrl);
        }
        intimacyTipView.setCallback(new SvgaCallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                setVisibility(R.id.rl_intimacy_tip_container, View.GONE);
                showIntimacyGuideTip(intimacyInfo.getGuide_url());
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

        });
    }


    public final synchronized void showIntimacyUpgrade(IntimacyInfo intimacyUpLevelInfo) {

        // Only info marked as an upgrade plays the animation.
        if (intimacyUpLevelInfo.isIs_upgrade()) {
            showIntimacyUpgradeTip(intimacyUpLevelInfo);
        }
    }


    /**
     * Puts the peer's avatar into the "img_7" slot and the signed-in user's avatar into "img_6" of
     * the upgrade animation; it reads the loaded user without a null check.
     */
    public final SvgaDynamicEntity buildIntimacyParams() {
        SvgaDynamicEntity dynamicEntity = new SvgaDynamicEntity();
        dynamicEntity.setImage(chatPresenter.getUser().getAvatar_url(), "img_7");
        dynamicEntity.setImage(chatPresenter.getSelfUser().getAvatar_url(), "img_6");
        return dynamicEntity;
    }


}
