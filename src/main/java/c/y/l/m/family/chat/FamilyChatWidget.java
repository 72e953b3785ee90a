/*
 * Drives the family group chat screen: it binds the message list, input bar, gift panel, banner
 * slider, air-drop view and voice room panel, and turns user actions into calls on
 * FamilyChatPresenter. The presenter holds the visible and pending message lists and the lock
 * around them, and it calls back through the ChatView methods to push messages, family updates,
 * red packets, call prompts and group events. Messages passed to addWsMessages either go straight
 * into the list or wait in the pending list while the user reads history, and flushPendingMessages
 * merges them later. Voice room and call state is shared with AppSession and FloatWindowManager,
 * so the listeners registered in initLantaRen are removed again in joinLantaRen and onDestroy. The
 * presenter must exist before onCreateContent binds the views, addViewAction wires the listeners,
 * and onAfterCreate reads the Family parameter.
 */
package c.y.l.m.family.chat;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionHelper;
import permission.PermissionManager;

import call.CallEventListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import app.base.BasePresenter;
import app.base.ImageLoader;
import app.chatinput.adapter.ChatInputMoreAdapter;
import app.video.render.VideoManager;

import c.y.l.m.chatinput.ChatInputCyl;
import c.y.l.m.family.R;
import c.y.l.m.family.ranking.FamilyRankingClyDialog;

import cn.qqtheme.framework.util.ScreenUtils;

import com.app.activity.BaseWidget;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.UserForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupAbilitie;
import com.app.model.protocol.bean.MemberGroup;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.util.DisplayHelper;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.app.views.guideview.GuideBuilder;
import com.app.views.guideview.GuideView;
import com.app.views.guideview.HighlightShape;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.entity.LocalMedia;
import com.module.voiceroom.views.VoiceRoomView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravatro.giftview.GiftView;
import com.bravatro.kiwi.view.ChatScrollLayoutManager;
import com.bravatro.kiwi.view.FastReplyListView;
import com.bravatro.kiwi.view.MemberComingView;
import com.bravatro.kiwi.view.TVNewsView;
import com.bravatro.kiwi.view.TopMessageView;
import com.bravatro.kiwi.view.VideoTopTipView;

import dialogs.ConfirmDialog;
import app.dialog.RedPacketDialog;
import dialogs.UserActionDialog;

import k.i.w.i.m.airdropview.AirDropView;
import k.i.w.i.m.upgrade_remind.FamilyUpgradeRemindDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialog.AlertDialog;
import alert.ConfirmDialogHelper;
import alert.NoticeDialog;

import widget.ConfirmCallback;
import widget.OnNormalClickListener;

import familychat.ChatAdapter;
import familychat.ChatView;
import familychat.ChatViewDefaults;
import familychat.FamilyChatPresenter;

import actionsheet.ActionSheetItem;
import balance.BalanceManager;
import callreject.CallRejectHandler;
import app.click.ClickUtil;
import app.data.DataListener;
import executor.AppExecutors;
import zalmeno.FloatWindowManager;
import giftcallback.GiftCallBackDefaults;
import guide.GuideComponent;
import inputcallback.ChatInputCallbackDefaults;
import mention.MentionConfig;
import mention.MentionManager;
import mention.MentionSpan;
import recorder.AudioRecorder;
import recorder.RecordListener;
import recorder.RecordListenerDefaults;
import refresh.PullRefreshLayout;
import session.AppSession;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import titlebar.TitleBarHelper;
import viewutil.ClipboardUtil;
import viewutil.ViewPoster;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族聊天房
 */
public class FamilyChatWidget extends BaseWidget implements ChatView, CallEventListener {
    /**
     * Created on the main thread by showCallTip for each prompted call. It is dismissed when
     * showCallTip sees that call end, by dismissTopTip or by the float window exit callback, and
     * destroyed in onDestroy.
     */
    public VideoTopTipView videoTopTip;
    /**
     * Shows the top contributor avatar set in showFamilyInfo; isUpdateRankAvatar events replace
     * the image, and a tap opens the ranking dialog for the current family.
     */
    public ImageView contributeAvatar;
    /**
     * Built on first use by showRankingDialog and then reused, so later taps only set the family
     * id again before showing it.
     */
    public FamilyRankingClyDialog rankingDialog;
    /**
     * Created lazily in getPresenter. onCreateContent and most callbacks dereference it directly,
     * so getPresenter has to have run before the content is created.
     */
    public FamilyChatPresenter chatPresenter;
    /**
     * The Family read from the widget parameter in onAfterCreate and onNewIntent; showFamilyInfo
     * checks its avatar to decide whether the background still needs loading from the refreshed
     * family.
     */
    public Family family;
    /**
     * 聊天内容的RecyclerView
     */
    public FamilyRecyclerView chatRecyclerView;
    /**
     * Receives the transformed family avatar bitmap as the chat background, set from
     * loadFamilyInfo or showFamilyInfo once the asynchronous fetch returns.
     */
    public ImageView chatBackground;
    public View titleLayout;
    /**
     * Tip made visible by showAtOwnTip. Tapping it flushes pending messages and scrolls to the
     * presenter's @ position, and clearAtMentions hides it again.
     */
    public TextView atOwnTextView;
    /**
     * Released and set to null in onDestroy, which is why most callbacks test it before use.
     */
    public ChatInputCyl chatInput;
    public ChatAdapter chatAdapter;
    /**
     * Its layout-complete callback reopens autoScroll and presenter fetching, and isScrollAtBottom
     * reads its last visible position.
     */
    public ChatScrollLayoutManager chatLayoutManager;
    public GiftView giftView;
    public MemberComingView memberComingView;
    public TopMessageView topMessageView;
    public ImageLoader imageLoader;
    public LinearLayout topTagContainer;
    public AudioRecorder audioRecorder;
    /**
     * Quick reply list. refreshFastReplyVisibility and onFastReply hide it when getOnlineCount is
     * above zero, initLantaRen hides it for the voice room, and joinLantaRen shows it again.
     */
    public FastReplyListView fastReplyListView;
    /**
     * News banner made visible by showTvNews, hidden while the voice room is bound in initLantaRen
     * and shown again in joinLantaRen.
     */
    public TVNewsView tvNewsView;
    /**
     * Last action sheet built by showUserDialog. It is kept so that a second sheet is refused
     * while this one is showing, and so that onNewIntent can dismiss it.
     */
    public UserActionDialog userActionDialog;
    //聊天界面底部的viewPager指示器，聊天界面的轮播图下面的圈圈
    public PagerIndicator pagerIndicator;
    //聊天界面底部的banner，小的轮播图
    public SliderLayout bannerSlider;
    /**
     * Selected means a voice room is running, so a tap asks to close the room rather than create
     * one. Its visibility follows the family's voice room support and create right in
     * updateLantaRenEntry and onGroupEvent.
     */
    public ImageView createLantaRenButton;
    //语音房容器
    public VoiceRoomView lantaRenView;
    /**
     * One ConfirmDialog reused by showConfirmDialog for every tag; its results go to
     * confirmDialogListener.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Guide being built or shown. checkLantaRenGuide does nothing while it is showing, the switch
     * guide clears it when dismissed, and joinLantaRen dismisses and clears it.
     */
    public GuideBuilder guideView;
    /**
     * Seconds since the epoch; onInputTextChanged advances it at most once per five seconds.
     */
    public long lastTypingTime;
    /**
     * Air-drop panel set up in onCreateContent, resumed with the widget, and released and set to
     * null in onDestroy. The scroll listener hides it during a drag while it is expanded.
     */
    public AirDropView airDropView;
    /**
     * Frame around bannerSlider. The scroll listener hides it with pagerIndicator during a drag
     * and restores both when scrolling stops, but only when there is more than one slide.
     */
    public View bannerContainer;
    //通话dialog，一对一视频通话
    public AgoraDialog pendingCallDialog;
    /**
     * Passed to topMessageView through TopViewParams in loadFamilyInfo. A tap with no chat is
     * dropped; any other tap goes to the presenter with -1 as the last argument.
     */
    public TopMessageView.OnTopMessageClickListener topMessageListener = new TopMessageView.OnTopMessageClickListener() {
        @Override
        public void onTopMessageClick(String s, Chat chat) {
            if (chat == null) {
                return;
            }
            chatPresenter.handleTopMessage(s, chat, -1);
        }
    };
    /**
     * Single click handler for every view id registered in addViewAction; an id with no matching
     * branch falls through the else chain without effect.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                tryExit();
            } else if (view.getId() == R.id.tv_top_right) {
                chatPresenter.getNavigator().openFamilyDetail(String.valueOf(chatPresenter.getFamilyId()));
            } else if (view.getId() == R.id.iv_top_right_contribute_avatar) {
                // getFamilyId returns a String that must parse as an int here, or Integer.parseInt
                // throws NumberFormatException.
                showRankingDialog(Integer.parseInt(chatPresenter.getFamilyId()));
            } else if (view.getId() == R.id.tv_sign) {
                chatPresenter.signIn();
            } else if (view.getId() == R.id.tv_at_own) {
                // Pending messages are merged first so that the @ position indexes the full list.
                // The 300 ms delay lets the inserted rows lay out before the jump, and the
                // runnable rechecks the presenter because it can run after teardown.
                flushPendingMessages();
                if (chatRecyclerView != null) {
                    chatRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (chatPresenter == null) {
                                return;
                            }
                            int atPosition = chatPresenter.getAtPosition();
                            // A negative position means there is no @ target, so only the tip and
                            // the @ state are cleared; a found position is placed at the top of
                            // the list with offset 0.
                            if (atPosition >= 0) {
                                chatLayoutManager.scrollToPositionWithOffset(atPosition, 0);
                            }
                            clearAtMentions();
                        }
                    }, 300L);
                }
            } else if (view.getId() == R.id.fl_examine_count) {
                if (chatPresenter.getFamily() != null) {
                    chatPresenter.getNavigator().openUrl(chatPresenter.getFamily().getAuth_click_url());
                }
            } else {
                int id = view.getId();
                int atvNewMessage = R.id.atv_new_message;
                if (id == atvNewMessage) {
                    // Hides the new-message pill and appends the queued messages;
                    // scrollToBottomDelayed then scrolls after 100 ms if the list can still move
                    // down.
                    setVisibility(atvNewMessage, View.GONE);
                    flushPendingMessages();
                    scrollToBottomDelayed();
                } else if (view.getId() == R.id.tv_apply_join) {
                    chatPresenter.applyJoin();
                } else if (view.getId() == R.id.iv_create_voice_room) {
                    // The create or close choice runs only in the granted callback; both denial
                    // callbacks only log, so the button does nothing without the permission.
                    PermissionManager.getInstance().requestPermission(new PermissionCallback() {
                        @Override
                        public void onForceDenied(int requestCode) {
                            MLog.i("family_chat", "拒绝给视频通话权限");
                        }

                        @Override
                        public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                            MLog.i("family_chat", "拒绝给视频通话权限");
                        }

                        @Override
                        public void onPermissionsGranted(int requestCode) {
                            MLog.i("family_chat", "有视频通话权限");
                            if (createLantaRenButton == null) {
                                return;
                            }
                            // A selected button means a room is open, so the user must confirm
                            // first. The "close" tag makes confirmDialogListener call
                            // closeLantaRen with the current room id.
                            if (createLantaRenButton.isSelected()) {
                                showConfirmDialog("close", "关闭语音房后，全部成员将下麦，确定关闭语音房吗？");
                            } else {
                                chatPresenter.createLantaRen();
                            }
                        }
                    });
                } else if (view.getId() == R.id.tv_enter_lantaren) {
                    if (chatPresenter.getFamily() == null) {
                        return;
                    }
                    // Enters the voice room of the family currently loaded in the presenter; a tap
                    // before the family has loaded is ignored.
                    chatPresenter.getNavigator().joinLantaRenById(chatPresenter.getFamily().getId());
                } else if (view.getId() == R.id.air_drop_view && airDropView != null) {
                    // airDropView is null after onDestroy, so the toggle runs only while the view
                    // is alive.
                    airDropView.toggle();
                }
            }
        }
    };
    /**
     * 送礼回调
     */
    public GiftView.CallBack giftListener = new GiftView.CallBack() {
        // Sending hides the panel and posts the gift with the family id as the target, the scene
        // "familychat", the receiver taken from the gift and the panel's current option type.
        // showBatchGiftPanel or openSendGift sets that option type beforehand.
        @Override
        public void onSendGift(Gift gift, String s) {
            if (giftView != null && chatPresenter != null) {
                setVisibility(giftView, View.GONE);
                ViewPoster.sendGift(gift, String.valueOf(chatPresenter.getFamilyId()), "", "familychat",
                        gift.getReceiver_id(), s, giftView.getOptionType(), null);
            }
        }

        @Override
        public void onGiftSelected(Gift gift) {
        }

        @Override
        public void onPanelClosed() {
            GiftCallBackDefaults.onPanelClosed(this);
        }
    };
    public VoiceRoomView.Callback lantaRenListener = new VoiceRoomView.Callback() {
        @Override
        public void onSeatClick(int position, SeatUser seatUser) {
            // Seat taps and seat avatar taps both open a private chat with that seat's user.
            chatPresenter.openPrivateChat(seatUser.getUser_id());
        }

        @Override
        public void onRoomShown() {
            // Showing the room panel is what triggers the step1 and step2 mic guides chosen in
            // checkLantaRenGuide.
            checkLantaRenGuide();
        }

        @Override
        public void onSeatAvatarClick(int position, SeatUser seatUser) {
            chatPresenter.openPrivateChat(seatUser.getUser_id());
        }

        @Override
        public void onSpeakerReady() {
            // The speaker guide appears only after step2 has been recorded and before step4, so it
            // keeps being offered until its own dismissal records step4.
            if (chatPresenter.hasGuideStep("step2") && !chatPresenter.hasGuideStep("step4")) {
                showSpeakerGuide();
            }
        }

        @Override
        public void onCollapseClick() {
            if (lantaRenView != null) {
                lantaRenView.hidePanel();
            }
        }
    };
    /**
     * Receives choices from the sheet built in showUserDialog and matches them by title text, so
     * each title compared here must be identical to the one added there; the first matching branch
     * wins.
     */
    public UserActionDialog.OnActionListener userActionListener = new UserActionDialog.OnActionListener() {
        @Override
        public void onUserFormSubmit(UserForm userForm) {
            chatPresenter.getNavigator().openUserDetail(userForm);
        }

        @Override
        public void onActionSelected(int which, ActionSheetItem action, User user) {
            if (TextUtils.equals(action.getTitle(), getString(R.string.send_gift))) {
                openSendGift(user.getId(), user.getNickname(), user.getAvatar_url());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.find_data))) {
                chatPresenter.getNavigator().openUserProfile(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.private_message))) {
                //进入私信
                UserForm userForm = new UserForm();
                userForm.setUserid(user.getId());
                userForm.setAvatar_url(user.getAvatar_url());
                // Direct messages open through the API registry with only the user id and avatar,
                // not through the presenter's navigator.
                ApiProvider.getApiRegistry().openChat(userForm);
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.forbidden))) {
                //禁言
                chatPresenter.muteUser(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.cancel_forbidden))) {
                //解禁
                chatPresenter.unmuteUser(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.at))) {
                //艾特
                chatPresenter.mentionUser(user);
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.add_manger))) {
                //设为长老
                chatPresenter.setManager(user.getId(), 1);
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.permit_manger))) {
                //设为普通成员
                chatPresenter.setManager(user.getId(), 0);
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_kickout))) {
                // The nickname is HTML-encoded because it is placed inside markup with a colored
                // font tag, so characters such as < in a nickname stay literal text.
                String content = "您确定将<font color='#FFDF5A'>" + TextUtils.htmlEncode(String.valueOf(user.getNickname())) + "</font>踢出家族吗？";
                AlertDialog alertDialog = new AlertDialog(getActivity(), content, true);
                alertDialog.setConfirmCallback(new ConfirmCallback() {
                    @Override
                    public void confirm(Dialog dialog) {
                        //踢出家族
                        chatPresenter.kickMember(user.getId());
                    }
                });
                alertDialog.show();
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_voice_room_invite_mic))) {
                //邀请他上麦
                chatPresenter.inviteToMic(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_voice_room_kic_mic))) {
                chatPresenter.kickFromMic(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_voice_room_open_mic))) {
                // For a user already on a seat, the local panel's mic is toggled; otherwise the
                // presenter is asked to apply the mic for that user id.
                if (chatPresenter.isUserOnMic(user.getId())) {
                    if (lantaRenView != null) {
                        lantaRenView.toggleMic();
                    }
                } else {
                    chatPresenter.applyMic(user.getId());
                }
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_voice_room_close_mic))) {
                if (chatPresenter.isUserOnMic(user.getId())) {
                    lantaRenView.toggleMic();
                } else {
                    chatPresenter.closeMic(user.getId());
                }
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.family_voice_room_down_mic))) {
                chatPresenter.downMic();
            } else if (TextUtils.equals(action.getTitle(), "解除拉黑")) {
                chatPresenter.removeFromBlacklist(user.getId());
            } else if (TextUtils.equals(action.getTitle(), getString(R.string.pull_black))) {
                chatPresenter.addToBlacklist(user.getId());
            }
        }
    };
    /**
     * Registered with AppSession in initLantaRen and removed in joinLantaRen, restorePendingCall
     * and onDestroy. It forwards each call event to the presenter while one exists.
     */
    public CallEventListener agoraCallListener = new CallEventListener() {
        @Override
        public void onCallEvent(AgoraDialog agoraDialog) {
            if (chatPresenter != null) {
                chatPresenter.handleCall(agoraDialog);
            }
        }
    };
    /**
     * Confirming the disband notice opens the main screen with an empty argument; a dismissal is
     * handed to ConfirmDialogHelper together with the requestor.
     */
    public NoticeDialog.NoticeDialogListener disbandDialogListener = new NoticeDialog.NoticeDialogListener() {
        @Override
        public void onConfirm(String requestor, String result) {
            chatPresenter.getNavigator().openMain("");
        }

        @Override
        public void onDismiss(String requestor) {
            ConfirmDialogHelper.dismiss(this, requestor);
        }

        @Override
        public void onNeutral(String requestor) {
        }
    };
    /**
     * An avatar tap on the pinned message goes through onUserClick, so it follows the same
     * keyboard, self and private chat rules.
     */
    public TopMessageView.OnAvatarClickListener topMessageAvatarListener = new TopMessageView.OnAvatarClickListener() {
        @Override
        public void onAvatarClick(View v, Chat chat) {
            onUserClick(chat.getSender());
        }
    };
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a change in height counts, such as the keyboard opening: a height going from
            // 1200 to 700 px triggers a delayed scroll, while a width-only change or an unchanged
            // height does not.
            if ((bottom - top) != (oldBottom - oldTop)) {
                scrollToBottomDelayed();
            }
        }
    };
    /**
     * Set when the gift menu item arrives while the input panel is active. onPanelHidden clears it
     * and opens the batch gift panel, so the gift panel appears only after the input panel has
     * closed.
     */
    public boolean giftPanelOpen = false;
    /**
     * +号的回调
     */
    public ChatInputMoreAdapter.OnItemClickListener chatMenuListener = new ChatInputMoreAdapter.OnItemClickListener() {

        // Dispatches the input bar's more-menu items by their action key; a key with no matching
        // branch does nothing.
        @Override
        public void onItemSelected(String action) {
            if (TextUtils.equals(action, "image")) {
                // The trailing 15 matches the requestCode branch in onActivityResult that sends
                // the picked images.
                PictureSelectUtil.selectImage(1, false, false, true, 15);
            } else if (TextUtils.equals(action, "camera")) {
                openCamera();
            } else if (TextUtils.equals("guessing_game", action)) {
                sendFingerGame();
            } else if (TextUtils.equals("dice", action)) {
                sendDiceGame();
            } else if (TextUtils.equals("send_redpacket", action)) {
                // The red packet is created for the family scene with this family's id.
                ApiProvider.getApiRegistry().showRedPacket(new RedPacket("send_redpacket", "family",
                        chatPresenter.getFamilyId()));
            } else if (TextUtils.equals("gift", action)) {
                if (chatInput == null) {
                    return;
                }
                // The keyboard is hidden first. If a panel is still active, the gift panel waits
                // for onPanelHidden through giftPanelOpen instead of opening over it.
                chatInput.hideKeyboardOnly();
                if (!chatInput.isInputPanelActive()) {
                    showBatchGiftPanel();
                } else {
                    giftPanelOpen = true;
                    chatInput.hideSoftInput();
                }
            }
        }
    };
    /**
     * 录音监听器
     */
    public RecordListener voiceRecordListener = new RecordListener() {
        // Callbacks from chatInput's voice recorder. Only onFinished reaches the presenter, which
        // sends the file path and duration as a voice message; errors and short recordings only
        // log or show a toast.
        @Override
        public void onTooShort() {
            MLog.i("chatlog", "录音时间太短了。。。");
        }

        @Override
        public boolean checkPermission() {
            // Returns false when RECORD_AUDIO is already granted; otherwise it starts a permission
            // request with no callback and returns true.
            if (PermissionHelper.getInstance().isGranted("android.permission.RECORD_AUDIO")) {
                return false;
            }
            PermissionManager.getInstance().requestPermission(null);
            return true;
        }

        @Override
        public void onReady() {
            AudioRecorder recorder = audioRecorder;
        }

        @Override
        public void onFinished(String filePath, long duration) {
            MLog.i("chatlog", "录音完成");
            chatPresenter.sendVoiceMessage(filePath, duration);
        }

        @Override
        public void onError(String msg) {
            MLog.i("chatlog", "录音出错啦!");
            showToast(R.string.record_error);
        }

        @Override
        public void onRecordMessage(String message) {
            showToast(message);
        }

        @Override
        public boolean isRecordAllowed() {
            // Recording is refused while AppSession reports a call in progress.
            return !AppSession.getInstance().isInCall();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onRecordProgress(long time) {
            RecordListenerDefaults.onRecordProgress(this, time);
        }

        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordEnd() {
        }

        @Override
        public void onRecordReset() {
        }
    };
    /**
     * 聊天内的监听器
     */
    public ChatInputCyl.ChatInputListener chatInputListener = new ChatInputCyl.ChatInputListener() {
        // Input bar callbacks. Besides sending, they keep the banners, the gift panel and the
        // mention manager in step with the keyboard and the panels.
        @Override
        public void onEmoticonSelected(EmoticonImage emoticonImage) {
            chatPresenter.sendEmoticon(emoticonImage);
        }

        @Override
        public void onCommonWordsClick() {
            chatPresenter.getNavigator().openCommonWords();
        }

        @Override
        public void onKeyboardShown() {
            MLog.i("chatlog", "FamilyChatWidget showSoftInput");
            onPanelAction();
            // With the voice room panel showing, the banner and its indicator are hidden while the
            // keyboard is up; onPanelHidden brings them back through showBannersDelayed.
            if (lantaRenView != null && lantaRenView.isShowingPanel()) {
                setVisibility(R.id.fl_bannner, View.GONE);
                setVisibility(R.id.pagerIndicator, View.GONE);
            }
        }

        @Override
        public void onPanelHidden() {
            // Consumes the flag set by the gift menu item, so the batch gift panel opens only once
            // per request.
            if (giftPanelOpen) {
                giftPanelOpen = false;
                showBatchGiftPanel();
            }
            onPanelAction();
            showBannersDelayed();
        }

        @Override
        public void onPanelShown(View v) {
            MLog.i("chatlog", "FamilyChatWidget showPanelView");
            onPanelAction();
        }

        @Override
        public void onSendText(int top, String text) {
            // Repeated fast taps are ignored, and so is a send after the input bar has been
            // released.
            if (ClickUtil.isFastClick() || chatInput == null) {
                return;
            }
            EditText editText = chatInput.getEtContent();
            Editable s = editText.getText();
            int len = editText.length();
            // Every MentionSpan adds its user id to a comma list that is sent with the text: spans
            // for users 12 and 34 give "12,34". With no spans, the plain send is used.
            MentionSpan[] mentionSpans = s.getSpans(0, len, MentionSpan.class);
            if (mentionSpans != null && mentionSpans.length > 0) {
                StringBuilder uids = new StringBuilder();
                for (int i = 0; i < mentionSpans.length; i++) {
                    if (i == mentionSpans.length - 1) {
                        uids.append(mentionSpans[i].getUserId());
                    } else {
                        uids.append(mentionSpans[i].getUserId()).append(",");
                    }
                }
                chatPresenter.sendTextWithMentions(text, top, uids.toString());
            } else {
                chatPresenter.sendText(text, top);
            }
        }

        @Override
        public void onInputTextChanged(CharSequence s) {
            long currentTime = System.currentTimeMillis() / 1000;
            // Example: with a stored value of 100, a current time of 103 leaves it at 100, while a
            // current time of 105 sets it to 105.
            if (currentTime - lastTypingTime >= 5) {
                lastTypingTime = (System.currentTimeMillis() / 1000);
            }
        }

        @Override
        public void onInputReady() {
            if (chatInput == null) {
                return;
            }
            // The manager is built once, and only after the EditText has a Layout. A failed attach
            // resets it to null so that a later call can retry, and insertMention does nothing
            // until it exists.
            if (mentionManager != null) {
                return;
            }
            if (chatInput.getEtContent() == null) {
                return;
            }
            if (chatInput.getEtContent().getLayout() == null) {
                return;
            }
            mentionManager = new MentionManager();
            mentionManager.setConfig(new MentionConfig());
            try {
                mentionManager.attach(chatInput.getEtContent());
            } catch (Exception e) {
                MLog.d("family_chat", e.getMessage());
                mentionManager = null;
            }
        }

        @Override
        public void onTopicClick() {
            ChatInputCallbackDefaults.onTopicClick(this);
        }

        @Override
        public void onRedPacketExpired() {
            ChatInputCallbackDefaults.onRedPacketExpired(this);
        }

        @Override
        public void onQuickReplySelected(QuickReply msg) {
            ChatInputCallbackDefaults.onQuickReplySelected(this, msg);
        }

        @Override
        public void onClearInput() {
            ChatInputCallbackDefaults.onClearInput(this);
        }

        @Override
        public void onPanelAction() {
            ChatInputCallbackDefaults.onPanelAction(this);
        }

        @Override
        public void onViewClicked(View v) {
            ChatInputCallbackDefaults.onViewClicked(this, v);
        }
    };
    public RedPacketDialog.OnRedPacketListener redPacketDialogListener = new RedPacketDialog.OnRedPacketListener() {
        @Override
        public void onRedPacketOpened(RedPacket redPacket) {
            // If the packet is still in the list, its index replaces selectedChatIndex; otherwise
            // the index stored by onRedPacketClick is kept and passed on.
            int index = chatPresenter.indexOfRedPacket(redPacket.getId());
            if (index != -1) {
                selectedChatIndex = index;
            }
            if (chatPresenter != null) {
                chatPresenter.updateRedPacket(redPacket, selectedChatIndex);
            }
        }

        @Override
        public void onRedPacketGift(int id, String nickname, String avatar) {
            // The gift button in the red packet dialog opens the personal gift panel for the given
            // user.
            openSendGift(id, nickname, avatar);
        }
    };
    /**
     * Set as the float window's stop listener in initLantaRen; when the floating window stops, the
     * presenter resumes the chat.
     */
    public FloatWindowManager.StopListener giftCallback = new FloatWindowManager.StopListener() {
        @Override
        public void onStopped() {
            chatPresenter.resumeChat();
        }
    };
    /**
     * 二次确认点击监听
     */
    public DataListener confirmDialogListener = new DataListener() {
        // Handles confirmation of the tags passed to showConfirmDialog: "close" from the create
        // button and the two exit tags from tryExit.
        @Override
        public boolean onResult(Object obj) {
            String tag = (String) obj;
            if (TextUtils.equals(tag, "close")) {
                MLog.i("familychat", "presenter.getLantaRenP()==null " + (chatPresenter.getLantaRen() == null));
                // The room is closed only when the presenter still holds one; otherwise the
                // confirmation only logs.
                if (chatPresenter.getLantaRen() != null) {
                    MLog.i("familychat", "presenter.getLantaRenP().getId==null " + chatPresenter.getLantaRen().getId());
                    chatPresenter.closeLantaRen(chatPresenter.getLantaRen().getId());
                }
            } else if (TextUtils.equals(tag, "exit_apply") ||//退出申请上麦
                    TextUtils.equals(tag, "exit_on_mic"))//退出上麦
            {
                // Both exit tags end the widget once the user has accepted losing the mic
                // application or the seat.
                finishWidget();
            }
            return false;
        }

        @Override
        public void onError(Object error) {

        }
    };
    public boolean pendingLantaRenJoin = false;
    /**
     * top提示框的操作监听器
     */
    public VideoTopTipView.CallbackListener videoTipListener = new VideoTopTipView.CallbackListener() {
        // Answers the incoming call prompt built by showCallTip, using the id of
        // pendingCallDialog.
        @Override
        public void onCancel() {
            if (pendingCallDialog != null) {
                chatPresenter.respondCall(pendingCallDialog.getId(), "reject");
            }
            // BalanceManager.callHandler is a shared static field; when it is set, it is told
            // about the reject after the presenter has answered.
            CallRejectHandler rejectHandler = BalanceManager.callHandler;
            if (rejectHandler != null) {
                rejectHandler.onReject();
            }
        }

        @Override
        public void onConfirm() {
            if (pendingCallDialog != null) {
                chatPresenter.respondCall(pendingCallDialog.getId(), "accept");
            }
        }
    };
    public TVNewsView.Callback tvNewsListener = new TVNewsView.Callback() {
        @Override
        public void onFamilyClick(String familyId, String s1) {
            // Tapping the current family only shows a toast. Any other family id must parse as an
            // int, and that family opens with the second value.
            if (TextUtils.equals(familyId, chatPresenter.getFamilyId())) {
                showToast("您已经在当前家族");
                return;
            }
            chatPresenter.getNavigator().openFamilyWithRedPacket(Integer.parseInt(familyId), s1);
        }

        @Override
        public void onNewsClick(String s, String s1) {
            chatPresenter.openNews(s, s1);
        }
    };
    public BaseSliderView.OnSliderClickListener bannerClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            // Each slide carries the redirect URL set in setupBanners; a slide without one ignores
            // taps.
            String url = slider.getRedirectUrl();
            if (!TextUtils.isEmpty(url)) {
                chatPresenter.getNavigator().openUrl(url);
            }
        }
    };
    /**
     * 最多展示多少条消息
     */
    public int maxMessageCount = 1000;
    /**
     * maxMessageCount caps the visible list and is enforced by removeOldMessages. maxSyncCount
     * caps the pending list kept while the user reads history, and addWsMessages trims to it
     * before appending a batch.
     */
    public int maxSyncCount = 1000;
    /**
     * Gate that lets onEdgeReached flush pending messages once; a completed layout or an idle
     * scroll reopens it.
     */
    public boolean autoScroll = true;
    public FamilyRecyclerView.OnEventListener recyclerEventListener = new FamilyRecyclerView.OnEventListener() {
        @Override
        public void onEdgeReached(boolean isTop) {
            // Only the top edge triggers a flush, and only when messages are pending. The flush is
            // posted to the list so it runs after the current event, and autoScroll blocks a
            // second flush until it is reopened.
            if (!isTop) {
                return;
            }
            if (chatPresenter == null || chatPresenter.getPendingMessages() == null
                    || chatPresenter.getPendingMessages().size() <= 0) {
                return;
            }
            chatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (autoScroll) {
                        autoScroll = false;
                        flushPendingMessages();
                    }
                }
            });
        }
    };
    public ChatScrollLayoutManager.OnLayoutCompleteListener layoutManagerListener = new ChatScrollLayoutManager.OnLayoutCompleteListener() {
        @Override
        public void onLayoutComplete(RecyclerView.State state) {
            // Each finished layout reopens autoScroll and lets the presenter fetch again;
            // addWsMessages and flushPendingMessages turn fetching off before they change the
            // list.
            autoScroll = true;
            if (chatPresenter != null) {
                chatPresenter.setFetching(true);
            }
        }
    };

    public RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, the new-message pill hides if the view is within the bottom
            // area defined by isScrollAtBottom.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {//停止了滚动
                autoScroll = true;
                MLog.d("chatlog", "isScrollBottom:" + isScrollAtBottom());
                if (isScrollAtBottom()) {
                    setVisibility(R.id.atv_new_message, GONE);
                }
                // Overlays hidden by onScrolled come back only after a user drag and only while
                // the input panel is inactive. userScrolling is reset here so that the next drag
                // hides them again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && userScrolling && !chatInput.isInputPanelActive()) {
                    userScrolling = false;
                    if (airDropView != null && isAirDropShown()) {
                        ClipboardUtil.setVisible(airDropView, true);
                    }
                    if (bannerSlider != null && bannerSlider.getCount() > 1) {
                        ClipboardUtil.setVisible(bannerContainer, true);
                        ClipboardUtil.setVisible(pagerIndicator, true);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // For a vertical list dx is 0, so this fires when |dy| exceeds 50 px in one callback:
            // dy of -60 hides the overlays, dy of 30 does not. userScrolling limits it to once per
            // gesture.
            if (Math.abs(dx - dy) > 50 && !userScrolling) {
                userScrolling = true;
                if (airDropView != null && isAirDropShown()) {
                    ClipboardUtil.setVisible(airDropView, false);
                }
                if (bannerSlider != null && bannerSlider.getCount() > 1) {
                    ClipboardUtil.setVisible(bannerContainer, false);
                    ClipboardUtil.setVisible(pagerIndicator, false);
                }
            }
        }
    };
    /**
     * Index of the red packet message last tapped; set by onRedPacketClick and read by
     * redPacketDialogListener.
     */
    public int selectedChatIndex;
    /**
     * Built in onInputReady and destroyed in onDestroy; while it is null, mentions cannot be
     * inserted.
     */
    public MentionManager mentionManager;
    /**
     * True between a large scroll step and the next idle state.
     */
    public boolean userScrolling;

    public FamilyChatWidget(Context context) {
        super(context);
    }


    public FamilyChatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FamilyChatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Creates the presenter once, with this widget as its view, and returns the same instance
     * afterwards.
     */
    @Override
    public BasePresenter getPresenter() {
        if (chatPresenter == null) {
            chatPresenter = new FamilyChatPresenter(this);
        }
        return chatPresenter;
    }

    @Override
    public void refreshView() {
        ChatViewDefaults.refreshView(this);
    }

    /**
     * Runs after the content exists. It initializes the gift view and the adapter, sets up voice
     * recording in the cache directory, then reads the Family parameter; without one, the widget
     * finishes before anything is loaded.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        giftView.init(RuntimeData.getInstance().getContext(), -1,
                "familychat", false);
        chatAdapter = new ChatAdapter(getContext(), chatPresenter);
        chatRecyclerView.setAdapter(chatAdapter);
        chatInput.startVoiceRecord(getActivity(), FileUtil.getCachePath());
        chatInput.setMoreMenuItems(chatPresenter.getMoreMenus(), chatMenuListener);
        chatInput.setHaveSwitchButton(true);
        chatRecyclerView.addOnLayoutChangeListener(layoutChangeListener);
        if (topMessageView != null) {
            topMessageView.setCallback(topMessageAvatarListener);
        }
        // A parameter that is not a Family is logged and leaves family unset, which then ends in
        // finish().
        try {
            family = (Family) getParam();
        } catch (Exception e) {
            Log.e("devlog", e.getMessage());
        }
        if (family == null) {
            finish();
            return;
        }
        loadFamilyInfo();
    }

    /**
     * 加载家族的具体信息
     */
    public final void loadFamilyInfo() {
        // Requires family to be set. The avatar is fetched asynchronously and transformed, and the
        // background changes only if both bitmaps come back non-null.
        if (chatBackground != null && !TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.fetchBitmap(family.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    if (obj != null) {
                        Bitmap blurredBitmap = imageLoader.transformBitmap(getContext(), obj, 2);
                        if (blurredBitmap != null) {
                            chatBackground.setImageBitmap(blurredBitmap);
                        }
                    }
                }
            });
        }
        // The presenter loads the family before the top message view, the air-drop view and the
        // refresh use its id.
        chatPresenter.loadFamily(family);
        if (topMessageView != null) {
            topMessageView.setTopViewParams(new TopMessageView.TopViewParams("family_chat",
                    family.getId(), topMessageListener));
        }
        // The air-drop view is resumed and bound to the presenter's family id, then a family
        // refresh is requested.
        resumeAirDrop();
        if (airDropView != null) {
            airDropView.setFamilyId(chatPresenter.getFamilyId());
        }
        chatPresenter.refreshFamily();
    }

    @Override
    public void onCreateContent() {
        // Binds every view from the layout and hands the voice room view to the presenter. It uses
        // chatPresenter, so the presenter must already exist.
        loadLayout(R.layout.family_chat_widget_cly);
        // This registration is paired with the unregister in onDestroy; both onEventMainThread
        // subscribers depend on it.
        EventBus.getDefault().register(this);
        chatInput = (ChatInputCyl) findViewById(R.id.chat_input);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableLoadMore(false);
        // Only pull-to-refresh is enabled. It loads older history through onRefresh, and
        // requestDataFinish stops the spinner.
        smartRefreshLayout.setOnRefreshListener(layout -> onRefresh((PullRefreshLayout) smartRefreshLayout));
        chatRecyclerView = (FamilyRecyclerView) findViewById(R.id.recyclerview);
        contributeAvatar = (ImageView) findViewById(R.id.iv_top_right_contribute_avatar);
        chatRecyclerView.setIEventListener(recyclerEventListener);
        chatLayoutManager = new ChatScrollLayoutManager(getContext());
        // The layout listener is set before the manager is attached, so the first layout already
        // reopens autoScroll.
        chatLayoutManager.setOnLayoutCompleteListener(layoutManagerListener);
        chatRecyclerView.setLayoutManager(chatLayoutManager);
        giftView = (GiftView) findViewById(R.id.giftview);
        topMessageView = (TopMessageView) findViewById(R.id.tmv_message_top_view);
        memberComingView = (MemberComingView) findViewById(R.id.mcv_coming);
        imageLoader = new ImageLoader();
        fastReplyListView = (FastReplyListView) findViewById(R.id.fast_reply_list_view);
        chatBackground = (ImageView) findViewById(R.id.iv_chat_bg);
        atOwnTextView = (TextView) findViewById(R.id.tv_at_own);
        titleLayout = findViewById(R.id.layout_title);
        topTagContainer = (LinearLayout) findViewById(R.id.ll_top_tag);
        tvNewsView = (TVNewsView) findViewById(R.id.tvNewsView);
        lantaRenView = (VoiceRoomView) findViewById(R.id.voice_room_view);
        lantaRenView.setCallBack(lantaRenListener);
        chatPresenter.bindLantaRen(lantaRenView);
        chatPresenter.attachLantaRenView(lantaRenView);
        bannerContainer = findViewById(R.id.fl_bannner);
        pagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        bannerSlider = (SliderLayout) findViewById(R.id.slider_banner);
        // The slider drives the separate indicator view, which the scroll and keyboard handlers
        // hide and show along with the banner frame.
        bannerSlider.setCustomIndicator(pagerIndicator);
        createLantaRenButton = (ImageView) findViewById(R.id.iv_create_voice_room);
        airDropView = (AirDropView) findViewById(R.id.air_drop_view);
        // Air-drop callbacks: the rules action opens the batch gift panel, while activity taps,
        // refreshes and lottery draws go to the presenter.
        airDropView.setListener(new AirDropView.AirDropListener() {
            @Override
            public void onShowRules() {
                showBatchGiftPanel();
            }

            @Override
            public void onActivityClick(AirDropActivities air) {
                chatPresenter.openAirDropActivity(air);
            }

            @Override
            public void onRefresh() {
                chatPresenter.refreshFamily();
            }

            @Override
            public void onLottery(String action, String gift_id, String gift_num) {
                chatPresenter.sendAirDrop(action, gift_id, gift_num);
            }
        });
        airDropView.setScene("family");
        RecyclerView rvImage = (RecyclerView) findViewById(R.id.rv_image);
        chatInput.setRvImage(rvImage);
        // Emoticon keywords and their maximum length are applied only when a client config is
        // available.
        ClientConfigP clientConfigP = chatPresenter.getClientConfig();
        if (clientConfigP != null) {
            chatInput.setEmoticonKeywords(clientConfigP.getEmoticon_keywords());
            chatInput.setKeyword_max_length(clientConfigP.getKeyword_max_length());
        }
        TitleBarHelper.getInstance().setup(mActivity, titleLayout);
        // The title bar is set up on the hosting activity, and the screen is kept on.
        ScreenUtils.keepBright(getActivity());
    }


    @Override
    public void onDestroy() {
        // Teardown order: the running voice room is reset and the chat released before the base
        // class is destroyed. The views are released after that, then the presenter is destroyed
        // and the shared session listeners are removed.
        if (chatPresenter.getLantaRen() != null) {
            chatPresenter.resetLantaRen(chatPresenter.getLantaRen().getId());
        }
        chatPresenter.releaseChat();
        if (airDropView != null) {
            airDropView.release();
            airDropView = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (memberComingView != null) {
            memberComingView.release();
        }
        if (topMessageView != null) {
            topMessageView.release();
        }
        if (giftView != null) {
            giftView.destroy();
        }
        if (chatInput != null) {
            chatInput.release();
        }
        // chatInput is set to null so that callbacks arriving after destruction skip it.
        chatInput = null;
        removeAllViews();
        if (chatPresenter != null) {
            chatPresenter.onDestroy();
        }
        if (chatAdapter != null) {
            chatAdapter.release();
        }
        if (mentionManager != null) {
            mentionManager.destroy();
        }

        if (tvNewsView != null) {
            tvNewsView.release();
        }
        if (bannerSlider != null) {
            bannerSlider.stopAutoCycle();
            bannerSlider = null;
        }
        if (videoTopTip != null) {
            videoTopTip.destroy();
        }
        // While a floating window is showing, the session listener is left in place; the call
        // event listener is removed in every case.
        if (!FloatWindowManager.getInstance().isShowing) {
            AppSession.getInstance().setSessionListener(null);
        }
        AppSession.getInstance().removeCallEventListener(agoraCallListener);
    }

    /**
     * Shared exit path for tryExit, confirmDialogListener and showKickedToast.
     */
    public void finishWidget() {
        finish();
    }

    /**
     * Wires the input bar, title actions, news view, gift panel and list scroll listener;
     * chatInput and tvNewsView must already be bound by onCreateContent.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        chatInput.setVoiceListener(voiceRecordListener);
        chatInput.setCallback(chatInputListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.tv_top_right, clickListener);
        setViewOnClick(R.id.iv_top_right_contribute_avatar, clickListener);
        setViewOnClick(atOwnTextView, clickListener);
        setViewOnClick(R.id.tv_sign, clickListener);
        setViewOnClick(R.id.fl_examine_count, clickListener);
        setViewOnClick(R.id.tv_apply_join, clickListener);
        setViewOnClick(R.id.iv_create_voice_room, clickListener);
        setViewOnClick(R.id.tv_enter_lantaren, clickListener);
        setViewOnClick(R.id.air_drop_view, clickListener);
        tvNewsView.setCallBack(tvNewsListener);
        if (giftView != null) {
            giftView.setCallback(giftListener);
        }
        chatRecyclerView.addOnScrollListener(recyclerScrollListener);
        setViewOnClick(R.id.atv_new_message, clickListener);
    }

    /**
     * Every touch is passed to chatInput before normal dispatch, so it also sees events that child
     * views later consume.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (chatInput != null) {
            chatInput.handleTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than Activity.RESULT_OK (-1) is ignored.
        if (resultCode != -1) {
            return;
        }
        if (requestCode == 15) {
            // The picked images are sent together when at least one was chosen.
            List<LocalMedia> selectResult = PictureSelectUtil.getSelectResult(data);
            if (selectResult != null && selectResult.size() > 0) {
                chatPresenter.sendImages(selectResult);
            }
        } else if (requestCode == 909) {
            List<LocalMedia> selectResult = PictureSelectUtil.getSelectResult(data);
            if (selectResult == null || selectResult.size() <= 0) {
                return;
            }
            // Only the first picked video is sent, with its size given as width X height, for
            // example 720X1280.
            LocalMedia localMedia = selectResult.get(0);
            String size = localMedia.getWidth() + "X" + localMedia.getHeight();
            chatPresenter.sendVideo(localMedia.getPath(), size);
        } else if (requestCode == 28) {
            // Text returned under the "str" extra is sent as an ordinary message with 0 as the top
            // flag; empty text is ignored.
            String text = data.getStringExtra("str");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            chatPresenter.sendText(text, 0);
        }
    }

    /**
     * Reuses the widget for a new family. A missing parameter finishes the widget and NO_FAMILY_ID
     * keeps the current chat; otherwise the chat is released and the family is reloaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            family = (Family) getParam();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (family == null) {
            finish();
            return;
        }
        if (family.getId() == FamilyChatPresenter.NO_FAMILY_ID) {
            return;
        }
        chatPresenter.releaseChat();
        if (userActionDialog != null) {
            userActionDialog.dismiss();
        }
        VoiceRoomBaseP localLantaRenP = chatPresenter.getLantaRen();
        FamilyVoiceRoomP remoteLantaRenP = family.getVoice_room();
        // A running local room is reset, and if the new family also has a room, the presenter is
        // flagged to restore voice afterwards.
        if (localLantaRenP != null) {
            chatPresenter.resetLantaRen(localLantaRenP.getId());
            if (remoteLantaRenP != null) {
                chatPresenter.pendingVoiceRestore = true;
            }
        }
        loadFamilyInfo();
    }

    /**
     * Pauses the presenter and the animated views; onResume resumes the presenter and the top
     * message view.
     */
    @Override
    public void onPause() {
        super.onPause();
        chatPresenter.onPause();
        if (memberComingView != null) {
            memberComingView.pause();
        }
        if (topMessageView != null) {
            topMessageView.pause();
        }
    }

    /**
     * Pull-to-refresh asks the presenter for older history.
     */
    @Override
    public void onRefresh(PullRefreshLayout refreshLayout) {
        chatPresenter.loadMoreHistory();
    }

    /**
     * Resumes the presenter and the views, restarts the banner cycle and the air-drop view, and
     * refreshes the family so that role and voice room state are current.
     */
    @Override
    public void onResume() {
        super.onResume();
        chatPresenter.onResume();
        chatPresenter.resumeRefresh();
        refreshFastReplyVisibility();
        if (topMessageView != null) {
            topMessageView.resume();
        }
        if (chatInput != null) {
            chatInput.stopVoiceButton();
        }
        if (bannerSlider != null) {
            bannerSlider.startAutoCycle();
        }
        resumeAirDrop();
        chatPresenter.refreshFamily();
    }

    public final void resumeAirDrop() {
        if (airDropView != null) {
            airDropView.onResume();
        }
    }

    /**
     * 刷新快速回复的可见性
     */
    public final void refreshFastReplyVisibility() {
        // With users online the quick replies are hidden; otherwise their refresh is posted so
        // that it runs after layout.
        if (chatPresenter.getOnlineCount() > 0) {
            fastReplyListView.setVisibility(View.GONE);
            return;
        }
        if (fastReplyListView != null) {
            fastReplyListView.post(new Runnable() {
                @Override
                public void run() {
                    if (fastReplyListView != null) {
                        fastReplyListView.refresh();
                    }
                }
            });
        }
    }

    /**
     * 滚动到列表底部
     */
    @Override
    public void scrollToBottom() {
        if (chatPresenter == null || chatRecyclerView == null) {
            return;
        }
        // Jumps to the second-to-last row, then smooth-scrolls one row, so the animation stays
        // short. With 10 messages it jumps to 8 and animates to 9; with 2 messages only the smooth
        // scroll to 1 runs; with none, nothing happens.
        final int lastIndex = chatPresenter.getMessages().size() - 1;
        final int secondIndex = lastIndex - 1;
        if (secondIndex > 0) {
            chatRecyclerView.scrollToPosition(secondIndex);
        }
        if (lastIndex >= 0) {
            chatRecyclerView.smoothScrollToPosition(lastIndex);
        }
    }

    @Override
    public void showTvNews(final Televisions html) {
        // Can be called off the main thread, so the view update goes through the main executor.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (tvNewsView != null) {
                    tvNewsView.setVisibility(View.VISIBLE);
                    tvNewsView.setData(html);
                }
            }
        });
    }

    public final void showBannersDelayed() {
        // After 100 ms, the banner frame and indicator are shown if the presenter has banners and
        // hidden if it has none.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                List<Banner> banners = chatPresenter.getBanners();
                if (banners == null || banners.size() == 0) {
                    setVisibility(R.id.fl_bannner, View.GONE);
                    setVisibility(R.id.pagerIndicator, View.GONE);
                    return;
                }
                setVisibility(R.id.fl_bannner, View.VISIBLE);
                setVisibility(R.id.pagerIndicator, View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Builds a two-part action sheet for a tapped user. The top row depends on the user's mic
     * state and the viewer's manager role; the bottom row depends on patriarch and manager rights.
     */
    @Override
    public void showUserDialog(User user) {
        if (chatPresenter.getFamily() == null) {
            return;
        }
        if (user == null) {
            return;
        }
        List<ActionSheetItem> listBottom = new ArrayList<>();
        List<ActionSheetItem> listTop = new ArrayList<>();
        boolean isOnMic = false;
        if (chatPresenter.isUserOnMic(user.getId())) {
            isOnMic = true;
        }
        Family family = chatPresenter.getFamily();
        // Users not on a mic get the direct message and @ entries.
        if (!isOnMic) {
            listTop.add(new ActionSheetItem(getString(R.string.private_message), -1, R.mipmap.icon_voice_room_category_chat));
            listTop.add(new ActionSheetItem(getString(R.string.at), -1, R.mipmap.icon_voice_room_category_at));
        }
        if (chatPresenter.getLantaRen() != null) {
            // With a voice room open, a non-listener on a mic gets leave-mic plus close or open
            // mic. Otherwise a manager gets close or open mic and kick-mic for non-listeners, or
            // invite-to-mic for listeners.
            if (isOnMic || family.isManager()) {
                if (isOnMic && !user.isLantaRenListener()) {
                    listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_down_mic), -1, R.mipmap.icon_voice_room_category_down_mic));
                    if (user.isMicOpen()) {
                        listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_close_mic), -1, R.mipmap.icon_voice_room_category_close_mic));
                    } else {
                        listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_open_mic), -1, R.mipmap.icon_voice_room_category_open_mic));
                    }
                } else if (family.isManager()) {
                    if (!user.isLantaRenListener()) {
                        if (user.isMicOpen()) {
                            listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_close_mic), -1, R.mipmap.icon_voice_room_category_close_mic));
                        } else {
                            listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_open_mic), -1, R.mipmap.icon_voice_room_category_open_mic));
                        }
                        listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_kic_mic), -1, R.mipmap.icon_voice_room_category_down_mic));
                    } else {
                        listTop.add(new ActionSheetItem(getString(R.string.family_voice_room_invite_mic), -1, R.mipmap.icon_voice_room_category_up_mic));
                    }
                }
            }
        }
        if (!isOnMic) {
            listTop.add(new ActionSheetItem(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift));
        }
        // A patriarch can promote or demote only users who are family members, with the choice
        // depending on whether they are elders now.
        if (family.isPatriarch()) {
            if (user.isInFamily()) {//点击这个用户是家族成员，有资格当长老
                if (user.isElder()) {//他原来是长老
                    listBottom.add(new ActionSheetItem(getString(R.string.permit_manger)));
                } else {//他原来是普通成员
                    listBottom.add(new ActionSheetItem(getString(R.string.add_manger)));
                }
            }
        }
        if (family.isManager()) {
            // Managers get mute or unmute, with the user's free-punish text as subtitle, plus
            // kick-out, plus block or unblock depending on the current blacklist state.
            if (user.isForbidden()) {
                ActionSheetItem actionSheetItem = new ActionSheetItem(getString(R.string.cancel_forbidden));
                actionSheetItem.setSubtitle(user.getPunish_free_num_text());
                listBottom.add(actionSheetItem);
            } else {
                ActionSheetItem actionSheetItem = new ActionSheetItem(getString(R.string.forbidden));
                actionSheetItem.setSubtitle(user.getPunish_free_num_text());
                listBottom.add(actionSheetItem);
            }
            listBottom.add(new ActionSheetItem(getString(R.string.family_kickout)));
            String blackActionTitle;
            if (user.isIs_black()) {
                blackActionTitle = "解除拉黑";
            } else {
                blackActionTitle = getString(R.string.pull_black);
            }
            listBottom.add(new ActionSheetItem(blackActionTitle));
        }

        // A sheet that is already showing blocks a second one, and the lists built above are
        // discarded.
        if (userActionDialog != null && userActionDialog.isShowing()) {
            return;
        }
        // The top row is never empty: send gift is added when no other entry qualified.
        if (listTop.isEmpty()) {
            listTop.add(new ActionSheetItem(getString(R.string.send_gift), -1, R.mipmap.icon_voice_room_category_gift));
        }
        userActionDialog = new UserActionDialog(getContext(), listTop, listBottom, user);
        userActionDialog.setActionListener(userActionListener);
        userActionDialog.show();
    }

    public void openCamera() {
        // The camera is not opened during a call.
        if (AppSession.getInstance().isInCall()) {
            return;
        }
        PictureSelectUtil.openCamera();
    }

    /**
     * Called by onCallAccepted and onCallReverse after they have updated pendingCallDialog.
     */
    public final void startVideoCall() {
        // The flag is set before resetLantaRen so restorePendingCall sees it. If the video
        // manager is still in a call, the resume waits 300 ms to give the current session time to
        // end.
        pendingLantaRenJoin = true;
        resetLantaRen(null, null);
        if (VideoManager.getInstance().isInCall()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    restorePendingCall();
                }
            }, 300);
        } else {
            restorePendingCall();
        }
    }

    /**
     * 重新进入到之前的通讯
     */
    public final void restorePendingCall() {
        // Without both a pending join and a stored call, both are cleared and nothing opens.
        // Otherwise the widget detaches from the session and hands the call to AppSession's
        // dialog.
        if (!pendingLantaRenJoin || pendingCallDialog == null) {
            pendingLantaRenJoin = false;
            pendingCallDialog = null;
            return;
        }
        AppSession.getInstance().setSessionListener(null);
        AppSession.getInstance().removeCallEventListener(agoraCallListener);
        AppSession.getInstance().showAgoraDialog(pendingCallDialog);
    }

    /**
     * Requires the pendingCallDialog set by showCallTip. The accepted call's token, channel and
     * guess flag are copied into it before the voice room is left.
     */
    @Override
    public void onCallAccepted(AgoraDialog agoraDialog) {
        pendingCallDialog.setAction("accept");
        pendingCallDialog.setToken(agoraDialog.getToken());
        pendingCallDialog.setChannel_no(agoraDialog.getChannel_no());
        pendingCallDialog.setIs_support_guess(agoraDialog.isIs_support_guess());
        startVideoCall();
    }

    @Override
    public void onCallReverse(AgoraDialog callDialog) {
        // A closed call is ignored. Otherwise the action is copied only when non-empty, the token
        // and channel are replaced, and sender and receiver are swapped before the call is marked
        // reversed.
        if (pendingCallDialog.isClose()) {
            return;
        }
        if (!TextUtils.isEmpty(callDialog.getAction())) {
            pendingCallDialog.setAction(callDialog.getAction());
        }
        pendingCallDialog.setToken(callDialog.getToken());
        pendingCallDialog.setChannel_no(callDialog.getChannel_no());
        User oldReceiver = pendingCallDialog.getReceiver();
        pendingCallDialog.setReceiver(pendingCallDialog.getSender());
        pendingCallDialog.setSender(oldReceiver);
        pendingCallDialog.setReverseCall(true);
        startVideoCall();
    }

    /**
     * Posted to the list so that the adapter is notified on the UI thread after the current pass.
     */
    @Override
    public void onChatChanged(final int position) {
        if (chatRecyclerView != null) {
            chatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * Posted like onChatChanged, and only when both the adapter and the list exist.
     */
    @Override
    public void onChatRangeInserted(final int positionStart, final int itemCount) {
        if (chatAdapter != null) {
            if (chatRecyclerView != null) {
                chatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        chatAdapter.notifyItemRangeInserted(positionStart, itemCount);
                    }
                });
            }
        }
    }

    /**
     * Dispatches one group event by its kind. Each branch updates the presenter's family or the
     * views, and the branches that need the family return when it is not loaded.
     */
    @Override
    public void onGroupEvent(MemberGroup memberGroup) {
        if (memberGroup.isEnter()) {
            if (memberComingView == null) {
                return;
            }
            // Join banners are skipped while the presenter reports the voice room as busy.
            if (chatPresenter.isLantaRenBusy()) {
                return;
            }
            memberComingView.setVisibility(VISIBLE);
            memberComingView.setData(memberGroup);
        } else if (memberGroup.isAuthRemind()) {
            Family family = chatPresenter.getFamily();
            if (family == null) {
                return;
            }
            family.setAuth_num_text(memberGroup.getContent());
            family.setAuth_click_url(memberGroup.getClick_url());
            updateAuthCount(family);
        } else if (memberGroup.isKick()) {
            showKickedToast(memberGroup.getContent());
        } else if (memberGroup.isDisband()) {
            showDisbandDialog(memberGroup.getContent());
        } else if (memberGroup.isUpdateName()) {
            setText(R.id.txt_top_center, memberGroup.getContent());
        } else if (memberGroup.isUpdateRankAvatar()) {
            imageLoader.showImage(memberGroup.getFile_url(), contributeAvatar, R.mipmap.icon_fortune_default_content);
        } else if (memberGroup.isSetElder()) {
            Family family = chatPresenter.getFamily();
            if (family == null) {
                return;
            }
            // Becoming elder sets role 2 and shows the create button only if voice rooms are
            // supported. The button is selected when users are online, and the running room's role
            // is updated.
            family.setRole(2);
            if (!family.isIs_support_voice_room()) {
                setVisibility(createLantaRenButton, View.GONE);
                setVisibility(R.id.iv_create_voice_room_left, View.GONE);
                return;
            }
            if (chatPresenter.getOnlineCount() > 0) {
                setSelected(createLantaRenButton, true);
            } else {
                setSelected(createLantaRenButton, false);
            }
            setVisibility(createLantaRenButton, View.VISIBLE);
            setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            refreshLantaRenRole(family);
        } else if (memberGroup.isCancelElder()) {
            Family family = chatPresenter.getFamily();
            if (family == null) {
                return;
            }
            // Losing elder sets role 3 and hides the create button; the running room's role is
            // updated only when voice rooms are supported.
            family.setRole(3);
            createLantaRenButton.setVisibility(View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            if (!family.isIs_support_voice_room()) {
                return;
            }
            refreshLantaRenRole(family);
        } else if (memberGroup.isUpdateRole()) {
            Family family = chatPresenter.getFamily();
            if (family == null) {
                return;
            }
            // The role and the create right come from the event, and the button shows only when
            // voice room support and the create right both hold.
            family.setRole(memberGroup.getRole());
            family.setCan_create_voice_room(memberGroup.isCan_create_voice_room());
            if (family.isIs_support_voice_room() && family.isCan_create_voice_room()) {
                if (chatPresenter.getOnlineCount() > 0) {
                    setSelected(createLantaRenButton, true);
                } else {
                    setSelected(createLantaRenButton, false);
                }
                setVisibility(createLantaRenButton, View.VISIBLE);
                setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            } else {
                setVisibility(createLantaRenButton, View.GONE);
                setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            }
            refreshLantaRenRole(family);
        } else if (memberGroup.isCreateLantaRen()) {
            Family family = chatPresenter.getFamily();
            if (family == null) {
                return;
            }
            // createdId is the value this device stored when it created a room, and it filters the
            // events below.
            Integer createdId = (Integer) chatPresenter.getAppController().getStoredValue("lantaren_create_local", true);
            if (createdId == null) {
                createdId = 0;
            }
            // If this device created a room (an id cached under lantaren_create_local), events
            // for any other room id are ignored. With a cached 7 and an event for 9, nothing
            // happens. A missing entry is treated as 0, which lets every event through.
            if (createdId > 0 && createdId != memberGroup.getVoice_room_id()) {
                return;
            }
            if (memberGroup.isInsideLantaRen()) {
                // With local video on, the room is not entered; only the type and the room id are
                // recorded on the family.
                if (VideoManager.getInstance().isLocalVideoOn()) {
                    FamilyVoiceRoomP familyLantaRenP = family.getVoice_room();
                    if (familyLantaRenP == null) {
                        familyLantaRenP = new FamilyVoiceRoomP();
                    }
                    familyLantaRenP.setType("inside");
                    family.setVoice_room_id(memberGroup.getVoice_room_id());
                    chatPresenter.getFamily().setVoice_room(familyLantaRenP);
                    return;
                }
                // An audio-only session in an active floating window is left alone.
                if (VideoManager.getInstance().isAudioOnly() && FloatWindowManager.getInstance().isActive()) {
                    return;
                }
                // Otherwise the floating window closes, the room id is recorded, and the presenter
                // prepares the room before navigating into it.
                FloatWindowManager.getInstance().close();
                family.setVoice_room_id(memberGroup.getVoice_room_id());
                chatPresenter.prepareLantaRen();
                chatPresenter.getNavigator().joinLantaRenById(chatPresenter.getFamily().getId());
            } else if (memberGroup.isFullLantaRen()) {
                // A full-room event navigates only on a device that stored a created room id.
                if (createdId > 0) {
                    chatPresenter.getNavigator().joinLantaRenById(family.getId());
                }
            }
        } else if (memberGroup.isUpdateLantaRenDes()) {
            FamilyVoiceRoomP remoteLantaRenP = chatPresenter.getFamily().getVoice_room();
            if (remoteLantaRenP != null) {
                remoteLantaRenP.setDescription(memberGroup.getDescribe());
            }
            // The description tip shows only when there is text and the presenter is not inside
            // the room; the description is stored on the family's room in either case.
            if (!TextUtils.isEmpty(memberGroup.getDescribe()) && !chatPresenter.inLantaRen) {
                setText(R.id.tv_famil_voice_room_tip, Html.fromHtml(memberGroup.getDescribe()));
                setVisibility(R.id.cl_voice_room_tip_container, View.VISIBLE);
            } else {
                setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
            }
        } else if (memberGroup.isCloseLantaRen()) {
            // A close event keeps the latest description on the family's room and hides the tip.
            FamilyVoiceRoomP remoteLantaRenP = chatPresenter.getFamily().getVoice_room();
            if (remoteLantaRenP != null) {
                remoteLantaRenP.setDescription(memberGroup.getDescribe());
            }
            setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
        } else if (memberGroup.isFamilyLevelUpgrade()) {
            FamilyUpgradeRemindDialog familyUpgradeRemindDialog = new FamilyUpgradeRemindDialog(getContext());
            familyUpgradeRemindDialog.setUpgradeInfo(memberGroup.getUpgrade_info());
            familyUpgradeRemindDialog.show();
        }
    }

    /**
     * 活动状态更新
     */
    @Override
    public synchronized void updateAirDrop(AirDropActivities air) {
        // Synchronized on the widget; the activities are both stored in the air-drop view and
        // applied to it.
        if (airDropView != null) {
            airDropView.setActivities(air);
            airDropView.updateActivities(air);
        }
    }

    public void showBatchGiftPanel() {
        // The batch panel uses option type "familychat_batch" with user id -1 and is reset before
        // showing, so an earlier single target is cleared.
        if (giftView != null) {
            giftView.setOptionType("familychat_batch");
            giftView.setUserId(-1);
            giftView.setLeftBottomTip("选择送礼物对象 >");
            giftView.reset();
            giftView.show();
        }
    }

    @Override
    public void hideApplyJoin() {
        setVisibility(R.id.rl_apply_join, View.GONE);
    }

    @Override
    public void onSignedIn(Family family) {
        setVisibility(R.id.tv_sign, View.GONE);
    }

    /**
     * A user id of 0 opens the batch panel; any other id builds a one-user target from the given
     * name and avatar.
     */
    @Override
    public void openSendGift(int userId, String userName, String userAvatar) {
        if (giftView == null) {
            return;
        }
        //群发礼物
        if (userId == 0) {
            showBatchGiftPanel();
        } else {
            giftView.setOptionType("familychat_personal");
            giftView.setAll(false);
            User user = new User();
            user.setId(userId);
            user.setNickname(userName);
            user.setAvatar_url(userAvatar);
            giftView.setSingleUser(user);
            giftView.reset();
            giftView.show();
        }
    }

    /**
     * Without the pinned-message view, the chat is dropped.
     */
    @Override
    public void setTopMessage(Chat chat) {
        if (topMessageView == null) {
            return;
        }
        topMessageView.setData(chat);
    }

    /**
     * With users online, a visible quick reply list is hidden and the message is dropped;
     * otherwise the message is shown in the list.
     */
    @Override
    public void onFastReply(ChatMsgDM chatMsgDM) {
        if (chatPresenter.getOnlineCount() > 0 && fastReplyListView.isShown()) {
            setVisibility(fastReplyListView, View.GONE);
            return;
        }
        if (fastReplyListView != null) {
            fastReplyListView.showMessage(chatMsgDM);
        }
    }

    /**
     * Image messages open the preview and red packet messages go to openRedPacket; any other kind
     * ignores the tap.
     */
    @Override
    public void onChatItemClick(int position, View view) {
        Chat chat = chatPresenter.getChat(position);
        if (chat == null) {
            return;
        }
        if (chat.isImage()) {
            previewImage(position);
        } else if (chat.isRedPacket()) {
            openRedPacket(position);
        }
    }

    public final void openRedPacket(int position) {
        // Status 2 or 3 from someone else opens the packet details, filled with the sender's
        // profile and the family scene, through the API registry. Otherwise status 0 is grabbed,
        // and any other status opens the client URL. For example, a self-sent packet with status 3
        // opens its client URL.
        Chat chat = chatPresenter.getChat(position);
        RedPacket redPacket = chat.getRedPacket();
        if (redPacket == null) {
            return;
        }
        User sender = chat.getSender();
        if ((redPacket.getStatus() != 2 && redPacket.getStatus() != 3) || chat.isSelfSend()) {
            if (redPacket.getStatus() == 0) {
                chatPresenter.grabRedPacket(position);
            } else {
                chatPresenter.openWeex(redPacket.getClient_url());
            }
        } else {
            redPacket.setAction("user");
            redPacket.setScene("family");
            redPacket.setScene_id(chatPresenter.getFamilyId());
            redPacket.setNickname(sender.getNickname());
            redPacket.setNoble_frame_url(sender.getNoble_frame_url());
            redPacket.setNoble_icon_url(sender.getNoble_icon_url());
            redPacket.setFortune_level_info(sender.getFortune_level_info());
            redPacket.setCharm_level_info(sender.getCharm_level_info());
            redPacket.setLive_level_info(sender.getLive_level_info());
            redPacket.setReal_person_status(sender.getReal_person_status());
            redPacket.setAvatar_url(sender.getAvatar_url());
            redPacket.setSex(sender.getSex());
            ApiProvider.getApiRegistry().showRedPacket(redPacket);
        }
    }

    @Override
    public void onUserClick(User user) {
        // Taps are ignored while the soft keyboard is showing. A tap on oneself opens one's own
        // profile, and a tap on anyone else opens a private chat.
        if (DisplayHelper.isSoftShowing(getActivity())) {
            return;
        }
        if (user == null) {
            return;
        }
        if (user.getId() == chatPresenter.getUser().getId()) {//表示是自己点自己
            chatPresenter.getNavigator().openUserProfile(user.getId());
            return;
        }
        chatPresenter.openPrivateChat(user.getId());
    }

    /**
     * 查看聊天图片
     *
     * @param position
     */
    public final void previewImage(int position) {
        // Hides the keyboard, collects every image message in order, and opens the preview at the
        // tapped one. Example: text, image A, text, image B with position 3 gives [A, B] and
        // cursor 1.
        if (chatInput != null) {
            chatInput.hideSoftInput();
        }
        List<LocalMedia> images = new ArrayList<LocalMedia>();
        int cursor = 0;

        for (int i = 0; i < chatPresenter.getMessages().size(); i++) {
            Chat chat = chatPresenter.getChat(i);
            if (chat == null || !chat.isImage()) {
                continue;
            }
            // The chat is compared by identity with the tapped chat, so the cursor is its index
            // among the images, not among all messages.
            if (chat == chatPresenter.getChat(position)) {
                cursor = images.size();
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setMimeType("image/jpeg");
            localMedia.setPath(chat.getImage().getBig_url());
            images.add(localMedia);
        }
        PictureSelectUtil.preview(cursor, images);
    }

    public final void showRankingDialog(int familyId) {
        // Built on first use and reused; each call sets the family id before showing.
        if (rankingDialog == null) {
            rankingDialog = new FamilyRankingClyDialog(getActivity());
        }
        rankingDialog.setFamilyId(familyId);
        rankingDialog.show();
    }

    /**
     * Inserts an @ mention once per user. It needs the input bar, the mention manager and an
     * available "mention" ability, and opens the recharge flow when the ability is unavailable;
     * users without a nickname or already mentioned are skipped.
     */
    @Override
    public void insertMention(User user) {
        if (chatInput == null) {
            return;
        }
        if (mentionManager == null) {
            return;
        }
        GroupAbilitie groupAbilitie = chatPresenter.getAbilitie("mention");
        if (groupAbilitie == null) {
            return;
        }
        if (!groupAbilitie.isIs_available()) {
            ApiProvider.getApiRegistry().handleRecharge(groupAbilitie.getRecharge());
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            return;
        }
        EditText editText = chatInput.getEtContent();
        MentionSpan[] mentionSpans = editText.getText().getSpans(0, editText.length(), MentionSpan.class);
        // Checks for duplicates by comparing the user id string with every MentionSpan already in
        // the box.
        for (MentionSpan mentionSpan : mentionSpans) {
            if (TextUtils.equals(mentionSpan.getUserId(), String.valueOf(user.getId()))) {
                return;
            }
        }
        chatInput.resetVoiceInput();
        String mentionColor = "#1AD7FF";
        // The family's mention color replaces the default once a family is loaded.
        if (chatPresenter.getFamily() != null) {
            mentionColor = chatPresenter.getFamily().getMention_color();
        }
        if(mentionManager==null){
            return;
        }
        MentionSpan mentionSpan = new MentionSpan(String.valueOf(user.getId()), user.getNickname(), mentionColor);
        // The mention is appended at the end of the text, followed by a space, not inserted at the
        // cursor.
        Spannable spannable = mentionManager.build(mentionSpan);
        chatInput.getEtContent().getText().append(spannable).append(" ");
    }

    /**
     * Posted so that the tip's visibility changes on the UI thread.
     */
    @Override
    public void showAtOwnTip() {
        if (atOwnTextView != null) {
            atOwnTextView.post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(atOwnTextView, View.VISIBLE);
                }
            });
        }
    }

    /**
     * Returns early when the tip is already gone, so the presenter's @ users and the stored @
     * count are reset only while the tip is visible or when it is absent.
     */
    @Override
    public void clearAtMentions() {
        if (atOwnTextView != null) {
            if (atOwnTextView.getVisibility() == View.GONE) {
                return;
            }
            setVisibility(atOwnTextView, View.GONE);
        }
        chatPresenter.clearAtUsers();
        chatPresenter.getAtUsers().clear();
        ChatListDM chatListDM = chatPresenter.getChatList();
        if (chatListDM == null) {
            return;
        }
        // The stored chat list entry is rewritten only when it still records @ messages: the count
        // goes to 0, the family id is set, and the extra info is serialized and saved.
        if (chatListDM.getExtInfo().getAtCount() > 0) {
            chatListDM.resetAtCount(0);
            chatListDM.getExtInfo().setFamily_id(Integer.parseInt(chatPresenter.getFamilyId()));
            chatListDM.extInfoToJsonString();
            chatListDM.update();
        }
    }

    @Override
    public void refreshChatList() {
        if (chatAdapter != null) {
            chatAdapter.refreshAll();
        }
    }

    /**
     * Prepares the voice room. Managers see the create button selected, quick replies and news are
     * hidden, and the room binds only after permission is granted.
     */
    @Override
    public void initLantaRen(final FamilyVoiceRoomP familyLantaRenP) {
        if (lantaRenView == null) {
            return;
        }
        Family family = chatPresenter.getFamily();
        if (family == null) {
            return;
        }
        if (createLantaRenButton != null && family.isManager()) {
            createLantaRenButton.setSelected(true);
        }
        if (fastReplyListView != null) {
            setVisibility(fastReplyListView, View.GONE);
        }
        if (tvNewsView != null) {
            setVisibility(tvNewsView, View.GONE);
        }
        MLog.i("family_chat", "initLantaRen step2 ");
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode) {
                MLog.i("family_chat", "进语音房 有视频通话权限");
                if (familyLantaRenP != null) {
                    // This widget becomes the session's call listener, and agoraCallListener
                    // receives call state. onDestroy and joinLantaRen remove both.
                    AppSession.getInstance().setSessionListener(FamilyChatWidget.this);
                    AppSession.getInstance().addCallEventListener(agoraCallListener);
                    lantaRenView.bindPresenter(chatPresenter, familyLantaRenP);
                    FloatWindowManager.getInstance().setStopListener(giftCallback);
                }
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> deniedPermissions) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onForceDenied(int requestCode) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }
        });
    }

    public void setupBanners(List<Banner> bannerList, SliderLayout sliderLayout) {
        // Rebuilds every slide from the list, each with its image stretched to fit and its
        // redirect URL for bannerClickListener; an empty list hides the slider.
        if (sliderLayout == null) {
            return;
        }
        sliderLayout.removeAllSliders();
        if (bannerList == null || bannerList.size() <= 0) {
            sliderLayout.setVisibility(View.GONE);
        } else {
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < bannerList.size(); i++) {
                BaseSliderView sliderView = new DiscoverySliderView(BaseRuntimeData.getInstance().getContext());
                sliderView.image(bannerList.get(i).getImage_url()).setScaleType(ImageView.ScaleType.FIT_XY);
                sliderView.setOnSliderClickListener(bannerClickListener);
                sliderView.setPosition(i);
                sliderView.setRedirectUrl(bannerList.get(i).getRedirect_url());
                sliderLayout.addSlider(sliderView);
            }
        }
        // A single banner stops the auto cycle and hides the indicator dots.
        if (bannerList != null && bannerList.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    /**
     * Posts a full refresh; when asked to move down, the list also scrolls to the bottom.
     */
    @Override
    public void onDataChanged(boolean is_remove_first, final boolean is_move_down) {
        MLog.i("chatlog", "ChatBaseWidget dataChanged");
        if (chatRecyclerView != null) {
            chatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (chatAdapter != null) {
                        chatAdapter.notifyDataSetChanged();
                    }
                    if (is_move_down) {
                        MLog.i("chatlog", "ChatBaseWidget dataChanged 滚动到底部");
                        scrollToBottom();
                    }
                }
            });
        }
    }

    /**
     * 发送猜拳游戏
     */
    public void sendFingerGame() {
        // Fast repeated taps are dropped before the finger game is sent.
        if (ClickUtil.isFastClick()) {
            return;
        }
        chatPresenter.sendGame("game/finger");
    }

    /**
     * 发送掷骰子游戏
     */
    public final void sendDiceGame() {
        // The same fast-tap guard applies before the dice game is sent.
        if (ClickUtil.isFastClick()) {
            return;
        }
        chatPresenter.sendGame("game/dice");
    }

    /**
     * 更新聊天室顶部家族信息
     */
    @Override
    public void showFamilyInfo(Family family) {
        // Applies a refreshed family in this order: background, sign-in button, name, contributor
        // avatar, gift option id, input hints, audit count, status handling, tag row, apply-join
        // bar and voice room entry.
        chatPresenter.refreshFamily();
        // The background is fetched here only when the original parameter had no avatar, because
        // loadFamilyInfo has already fetched it otherwise.
        if (TextUtils.isEmpty(this.family.getAvatar_url()) && !TextUtils.isEmpty(family.getAvatar_url())) {
            imageLoader.fetchBitmap(family.getAvatar_url(), new RequestDataCallback<Bitmap>() {
                @Override
                public void dataCallback(Bitmap obj) {
                    if (obj != null) {
                        Bitmap blurredBitmap = imageLoader.transformBitmap(getContext(),
                                obj, 2);
                        if (blurredBitmap != null) {
                            chatBackground.setImageBitmap(blurredBitmap);
                        }
                    }
                }
            });
        }


        setVisibility(R.id.tv_sign, !family.isSign_in());
        setText(R.id.txt_top_center, family.getName());
        if (!TextUtils.isEmpty(family.getContribute_avatar_url())) {
            imageLoader.showImage(family.getContribute_avatar_url(), contributeAvatar, R.mipmap.icon_fortune_default_content);
        }
        if (giftView != null) {
            giftView.setOptionId(String.valueOf(family.getId()));
        }
        if (chatInput != null) {
            chatInput.setHintTexts("", family.getTop_price_text());
        }
        updateAuthCount(family);
        // Any of these states means the user is no longer in this family: the presenter is told, a
        // toast is posted and the widget finishes. A dissolved family shows the disband notice
        // instead.
        if (family.isKickOut() || family.isAlreadyJoinFamily() || family.isExit() || family.isAuth() || family.isAlreadyIgnore()) {
            chatPresenter.onFamilyLost();
            showKickedToast(family.getStatus_text());
        } else if (family.isFamilyDissolution()) {
            chatPresenter.onFamilyLost();
            showDisbandDialog(family.getStatus_text());
        }
        List<String> chat_top_tags = family.getChat_top_tags();
        // Tag icons are rebuilt only when tags exist. Each icon is 16 dp high with a 5 dp left
        // margin except the first, so three tags have two 5 dp gaps.
        if (chat_top_tags != null && chat_top_tags.size() > 0) {
            topTagContainer.removeAllViews();
            for (int i = 0; i < chat_top_tags.size(); i++) {
                String tagTest = chat_top_tags.get(i);
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayHelper.dp2px(16));
                if (i != 0) {
                    param.leftMargin = DisplayHelper.dp2px(5);
                }
                imageView.setLayoutParams(param);
                imageLoader.showImageDefault(tagTest, imageView);
                topTagContainer.addView(imageView);
            }
        }
        // The apply-join bar shows only when there is tip text.
        if (TextUtils.isEmpty(family.getAuth_tip_text())) {
            setVisibility(R.id.rl_apply_join, View.GONE);
        } else {
            setText(R.id.tv_apply_join_title, family.getAuth_tip_text());
            setVisibility(R.id.rl_apply_join, View.VISIBLE);
        }

        updateLantaRenEntry(family);
    }

    public final void updateAuthCount(Family family) {
        // The audit count shows only when it has text; onGroupEvent also calls this after an auth
        // reminder.
        if (!TextUtils.isEmpty(family.getAuth_num_text())) {
            setVisibility(R.id.fl_examine_count, View.VISIBLE);
            setText(R.id.tv_examine_count, family.getAuth_num_text());
        } else {
            setVisibility(R.id.fl_examine_count, View.GONE);
        }
    }

    public final synchronized void updateLantaRenEntry(Family family) {
        // Synchronized on the widget. Without voice room support, both create buttons hide and
        // nothing else changes; otherwise the mic count is reset before the entry is laid out.
        if (family == null) {
            return;
        }
        if (!family.isIs_support_voice_room()) {//不支持语音房
            setVisibility(createLantaRenButton, View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
            return;
        }
        chatPresenter.setMicCount(0);
        if (family.isCan_create_voice_room()) {
            setVisibility(createLantaRenButton, View.VISIBLE);
            setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
            MLog.i("family_chat", "initLantaRen step1 ");
            // The button is selected only when the family has a room id above 0 and users are
            // online.
            if (family.getVoice_room_id() > 0 && chatPresenter.getOnlineCount() > 0) {
                setSelected(createLantaRenButton, true);
            } else {
                setSelected(createLantaRenButton, false);
            }
            // The switch guide is shown only until step1 has been recorded.
            if (!chatPresenter.hasGuideStep("step1")) {
                showSwitchLantaRenGuide(createLantaRenButton);
            }
        } else {
            setVisibility(createLantaRenButton, View.GONE);
            setVisibility(R.id.iv_create_voice_room_left, View.GONE);
        }
        //显示语音房置顶消息
        FamilyVoiceRoomP familyLantaRenP = family.getVoice_room();
        if (familyLantaRenP != null) {
            // one inside the room is not offered to enter it
            if (!TextUtils.isEmpty(familyLantaRenP.getDescription()) && !familyLantaRenP.isInsideLantaRen() && !chatPresenter.inLantaRen) {
                setText(R.id.tv_famil_voice_room_tip, Html.fromHtml(familyLantaRenP.getDescription()));
                setVisibility(R.id.cl_voice_room_tip_container, View.VISIBLE);
            } else {
                setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
            }
            // When the family's room reports that the user is inside, the presenter prepares the
            // room.
            if (familyLantaRenP.isInsideLantaRen()) {
                chatPresenter.prepareLantaRen();
            }
        } else {
            setVisibility(R.id.cl_voice_room_tip_container, View.GONE);
        }
    }

    public final void showDisbandDialog(String content) {
        // The notice has a confirm label and an empty second label; confirming goes to the main
        // screen through disbandDialogListener.
        NoticeDialog dialog = new NoticeDialog(getContext(), disbandDialogListener,
                content, getString(R.string.got_it), "");
        dialog.show();
    }

    public final void showKickedToast(final String content) {
        // The toast is posted to show 300 ms later, while the widget finishes at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showToast(content);
            }
        }, 300);
        finishWidget();
    }

    /**
     * Synchronized. The end states (reject, cancel, close, timeout) only dismiss the tip, and only
     * when their id matches pendingCallDialog; any other call becomes pendingCallDialog and gets a
     * new tip.
     */
    @Override
    public synchronized void showCallTip(final AgoraDialog agoraDialog) {
        if (agoraDialog == null) {
            return;
        }
        if (agoraDialog.isReject() || agoraDialog.isCancel() || agoraDialog.isClose() || agoraDialog.isTimeout()) {
            if (pendingCallDialog == null) {
                return;
            }
            if (videoTopTip == null) {
                return;
            }
            if (agoraDialog.getId() == pendingCallDialog.getId()) {
                videoTopTip.dismiss();
            }
            return;
        }
        // The other party is the receiver when this side placed the call. Without that user or a
        // current activity nothing is shown, and pendingCallDialog stays as it was.
        User user = agoraDialog.isICall() ? agoraDialog.getReceiver() : agoraDialog.getSender();
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (user == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        pendingCallDialog = agoraDialog;
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each prompt builds a new tip view on the main thread, and the float window's
                // exit callback dismisses it if it is still showing.
                videoTopTip = new VideoTopTipView(activity);
                FloatWindowManager.getInstance().setExitCallback(new FloatWindowManager.ExitCallback() {
                    @Override
                    public void onExit() {
                        if (videoTopTip != null && videoTopTip.isShowing()) {
                            videoTopTip.dismiss();
                        }
                    }
                });
                videoTopTip.show(R.layout.layout_video_top_tip, activity);
                videoTopTip.setCallBack(videoTipListener);
                videoTopTip.setSence(3);
                videoTopTip.setCall(agoraDialog);
            }
        });
    }

    /**
     * Dismisses the call tip if one has been created.
     */
    @Override
    public void dismissTopTip() {
        if (videoTopTip != null) {
            videoTopTip.dismiss();
        }
    }

    public void showMicManagerGuide() {
        // Highlights the pick-mic button, the apply list and the mic button in turn, and
        // dismissing the sequence records step2. Without the pick-mic view, nothing is shown.
        final View applyView = lantaRenView.findViewById(R.id.rl_apply);
        final View micView = lantaRenView.findViewById(R.id.rl_mic);
        final View pickMicView = lantaRenView.findViewById(R.id.tv_pick_mic);
        if (pickMicView == null) {
            return;
        }
        guideView = new GuideBuilder(getActivity());
        pickMicView.post(new Runnable() {
            @Override
            public void run() {
                guideView.addHighlight(pickMicView, new GuideComponent(R.layout.guide_on_wheat_manger, R.id.iv_point));
                guideView.addHighlight(applyView, new GuideComponent(R.layout.guide_on_wheat_manger_apply, R.id.iv_point));
                guideView.addHighlight(micView, new GuideComponent(R.layout.guide_close_voice, R.id.iv_point));
                guideView.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {
                                chatPresenter.setGuideShown("step2", true);
                            }
                        }).enableAutoNext();
                guideView.startWhenLaidOut();
            }
        });
    }

    public void showMicMemberGuide() {
        // Member version: highlights the pick-mic and mic buttons and records step2 when
        // dismissed.
        guideView = new GuideBuilder(getActivity());
        final View pickMicView = lantaRenView.findViewById(R.id.tv_pick_mic);
        final View micView = lantaRenView.findViewById(R.id.rl_mic);
        pickMicView.post(new Runnable() {
            @Override
            public void run() {
                guideView.addHighlight(pickMicView, new GuideComponent(R.layout.guide_on_wheat, R.id.iv_point));
                guideView.addHighlight(micView, new GuideComponent(R.layout.guide_close_voice, R.id.iv_point));
                guideView.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {
                                chatPresenter.setGuideShown("step2", true);
                            }
                        }).enableAutoNext();
                guideView.startWhenLaidOut();
            }
        });
    }


    public void showSpeakerGuide() {
        // Highlights the speaker control after layout and records step4 when dismissed; without
        // that view, nothing is shown.
        final View speakerView = findViewById(R.id.rl_speaker);
        guideView = new GuideBuilder(getActivity());
        if (speakerView == null) {
            return;
        }
        speakerView.post(new Runnable() {
            @Override
            public void run() {
                guideView.addHighlight(speakerView, new GuideComponent(R.layout.guide_close_microphone, R.id.iv_point));
                guideView.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            @Override
                            public void dismiss() {
                                chatPresenter.setGuideShown("step4", true);
                            }
                        }).enableAutoNext();
                guideView.startWhenLaidOut();
            }
        });
    }

    public synchronized void showSwitchLantaRenGuide(final View switchView) {
        // Synchronized; the highlight is added after the switch view has been laid out.
        if (switchView == null) {
            return;
        }
        guideView = new GuideBuilder(getActivity());
        switchView.post(new Runnable() {
            @Override
            public void run() {
                guideView.addHighlight(switchView, new GuideComponent(R.layout.guide_switch_voice_room, R.id.iv_point));
                guideView.setShape(HighlightShape.NOLIGHT)
                        .setOnDismissListener(new GuideView.DismissListener() {
                            // Dismissing the switch guide records step1, clears guideView so
                            // checkLantaRenGuide is not blocked, and chains into the mic guide if
                            // the room panel is open.
                            @Override
                            public void dismiss() {
                                chatPresenter.setGuideShown("step1", true);
                                guideView = null;
                                if (lantaRenView != null && lantaRenView.isShowingPanel()) {
                                    checkLantaRenGuide();
                                }
                            }

                        }).enableAutoNext();
                guideView.startWhenLaidOut();
            }
        });
    }

    public synchronized void joinLantaRen(FamilyVoiceRoomP familyLantaRenP, final AgoraDialog agoraDialog, final LiveRoomP liveRoomP) {
        // Runs once the voice room view is visible. The room is stopped, reset and released and
        // the session listeners are removed, then either a call dialog or a live room opens; the
        // entry UI is restored for managers, and the overlays hidden by initLantaRen come back.
        ViewPoster.runWhenVisible(lantaRenView, new Runnable() {
            @Override
            public void run() {
                if (lantaRenView != null) {
                    lantaRenView.stopAll();
                    lantaRenView.resetStatus();
                    lantaRenView.release();
                    // As in onDestroy, a floating window that is showing keeps the session
                    // listener.
                    if (!FloatWindowManager.getInstance().isShowing) {
                        AppSession.getInstance().setSessionListener(null);
                    }
                    AppSession.getInstance().removeCallEventListener(agoraCallListener);
                    // A call dialog takes precedence over a live room, and the live room opens in
                    // a posted runnable, after the teardown has finished.
                    if (agoraDialog != null) {
                        AppSession.getInstance().showAgoraDialog(agoraDialog, true);
                    } else if (liveRoomP != null) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                chatPresenter.getNavigator().openLiveRoom(liveRoomP);
                            }
                        });
                    }
                }
                Family family = chatPresenter.getFamily();
                if (family != null && family.isManager()) {
                    setSelected(createLantaRenButton, false);
                    setVisibility(createLantaRenButton, View.VISIBLE);
                    setVisibility(R.id.iv_create_voice_room_left, View.VISIBLE);
                }
                if (fastReplyListView != null) {
                    setVisibility(fastReplyListView, View.VISIBLE);
                }
                if (tvNewsView != null) {
                    setVisibility(tvNewsView, View.VISIBLE);
                }
                // A guide that is showing is dismissed, and the reference is cleared so that
                // checkLantaRenGuide can run again.
                if (guideView != null && guideView.isShowing()) {
                    guideView.dismiss();
                    guideView = null;
                }
            }
        });
    }

    /**
     * Leaves the room without opening a live room, optionally handing over a call dialog.
     */
    @Override
    public synchronized void resetLantaRen(FamilyVoiceRoomP familyLantaRenP, AgoraDialog agoraDialog) {
        joinLantaRen(familyLantaRenP, agoraDialog, null);
    }

    /**
     * Shows a red packet dialog with the same listener that onRedPacketClick uses.
     */
    @Override
    public void showRedPacketDialog(RedPacket redPacket) {
        RedPacketDialog redPacketDialog = new RedPacketDialog(getActivity(), redPacket);
        redPacketDialog.setListener(redPacketDialogListener);
        redPacketDialog.show();
    }

    /**
     * Stores the tapped index for redPacketDialogListener and tags the packet with the family
     * scene and id. Status 0 opens the grab dialog, status 2 or 3 from someone else opens the
     * packet details, and anything else opens the client URL.
     */
    @Override
    public void onRedPacketClick(RedPacket redPacket, int messageId) {
        selectedChatIndex = messageId;
        Chat chat = chatPresenter.getChat(messageId);
        if (chat == null) {
            return;
        }
        if (chat.getSender() != null) {
            // The visitor flag comes from the presenter's family and is set only when the message
            // has a sender.
            redPacket.setIs_visitor(chatPresenter.getFamily().isTourist());
        }
        redPacket.setScene("family");
        redPacket.setScene_id(chatPresenter.getFamilyId());
        if (redPacket.getStatus() == 0) {//抢红包
            RedPacketDialog redPacketDialog = new RedPacketDialog(getContext(), redPacket);
            redPacketDialog.setListener(redPacketDialogListener);
            redPacketDialog.show();
            return;
        }
        if ((redPacket.getStatus() == 2 || redPacket.getStatus() == 3) && !chat.isSelfSend()) {
            ApiProvider.getApiRegistry().showRedPacket(redPacket);
        } else {
            chatPresenter.openWeex(redPacket.getClient_url());
        }
    }

    /**
     * Red packet events from EventBus: status 4 is ignored, and only packets marked as coming from
     * a family go to the presenter.
     */
    @Subscribe
    public void onEventMainThread(RedPacket redPacket) {
        if (redPacket == null) {
            return;
        }
        if (redPacket.getStatus() == 4) {
            return;
        }
        if (redPacket.isFromFamily()) {
            chatPresenter.onRedPacketReceived(redPacket);
        }
    }

    /**
     * Integer events from EventBus, matched by value; any value not listed here is ignored.
     */
    @Subscribe
    public void onEventMainThread(Integer event) {
        if (event == 19) {
            setVisibility(R.id.tv_sign, View.GONE);
        } else if (event == 41) {
            setVisibility(R.id.rl_apply_join, View.GONE);
        } else if (event == 43) {
            // Seats are refreshed only while this user is applying for a mic.
            if (lantaRenView != null && chatPresenter.isApplyingMic()) {
                lantaRenView.refreshSeats();
            }
        } else if (event == 44) {
            MLog.i("familychat", "FAMILY_VOICE_ROOM_ENTER_AGAIN ");
            // Re-runs the entry update with the presenter's family, which returns at once when
            // none is loaded.
            updateLantaRenEntry(chatPresenter.getFamily());
        } else if (event == 50) {
            // A stored LiveRoomP tears down the voice room and opens that live room through
            // joinLantaRen.
            LiveRoomP liveRoomP = (LiveRoomP) chatPresenter.getAppController().getStoredValue("audience_goto_live", true);
            if (liveRoomP != null) {
                joinLantaRen(null, null, liveRoomP);
            }
        } else if (event == 54) {
            int topTip = R.id.cl_voice_room_tip_container;
            View topView = findViewById(topTip);
            // Acts only while the tip is visible. The tip is hidden when the stored room id string
            // equals the family room's id, for example "17" and id 17.
            if (topView != null && topView.getVisibility() != View.VISIBLE) {
                return;
            }
            if (chatPresenter.getFamily() == null || chatPresenter.getFamily().getVoice_room() == null) {
                return;
            }
            VoiceRoomBaseP lantaRenBaseP = chatPresenter.getFamily().getVoice_room();
            String hiddenRoomId = (String) chatPresenter.getAppController().getStoredValue("hide_family_close_lantaren_id", true);
            if (TextUtils.equals(hiddenRoomId, "" + lantaRenBaseP.getId())) {
                setVisibility(topTip, View.GONE);
            }
        }
    }

    public void tryExit() {
        // Leaving while applying for a mic or sitting on one asks for confirmation first, and the
        // tag decides what confirmDialogListener does next; otherwise the widget finishes at once.
        if (lantaRenView != null && chatPresenter.isApplyingMic()) {
            showConfirmDialog("exit_apply", "退出后将取消麦位申请，确认要退出吗？");
        } else if (lantaRenView != null && chatPresenter.isSelfOnMic()) {
            showConfirmDialog("exit_on_mic", "退出后将离开麦位，确认要退出吗？");
        } else {
            finishWidget();
        }
    }

    /**
     * 动态刷新语音房角色
     */
    public final void refreshLantaRenRole(Family family) {
        // Copies the family's role into the running room and refreshes the panel; without a
        // running room, nothing changes.
        FamilyVoiceRoomP familyLantaRenP = chatPresenter.getLantaRen();
        if (familyLantaRenP == null) {
            return;
        }
        familyLantaRenP.setRole(family.getRole());
        if (lantaRenView != null) {
            lantaRenView.refreshRole();
        }
    }

    /**
     * 延迟滚动到列表底部
     */
    public void scrollToBottomDelayed() {
        // Waits 100 ms, then scrolls only if the list can still move down; when the list is
        // already at the bottom, the wait ends without scrolling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MLog.i("chatlog", "ChatBaseWidget delayScroll 滚动到底部");
                if (chatRecyclerView != null && !chatRecyclerView.canScrollVertically(1)) {
                    return;
                }
                scrollToBottom();
            }
        }, 100);
    }

    public final boolean isAirDropShown() {
        // True only while the air-drop view exists and is expanded.
        return airDropView != null && airDropView.isExpanded();
    }

    public final void showConfirmDialog(String tag, String content) {
        // The dialog is created once and reused; before each show, the tag is set as its title and
        // the content as its message.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getContext(),
                    "", "",
                    "",
                    confirmDialogListener);
        }
        confirmDialog.setTitle(tag);
        confirmDialog.setMessage(content);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.show();
    }

    public boolean isScrollAtBottom() {
        // Treats the last four rows as the bottom: with 100 messages, a last visible position of
        // 96 or more counts. Otherwise it asks whether the view can scroll down; a missing list or
        // any exception also counts as the bottom.
        if (chatRecyclerView == null) {
            return true;
        }
        try {
            LinearLayoutManager layoutManager = chatLayoutManager;
            if (layoutManager != null && layoutManager.findLastVisibleItemPosition() >= chatPresenter.getMessages().size() - 4) {
                return true;
            }
            return !chatRecyclerView.canScrollVertically(1);
        } catch (Exception ignored) {

        }
        return true;
    }

    @Override
    public void onNewMessageArrived() {
        // The check runs on the main thread and shows the new-message pill only when the user is
        // above the bottom area.
        AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!isScrollAtBottom()) {
                    setVisibility(R.id.atv_new_message, VISIBLE);
                }
            }
        });

    }

    /**
     * Chats that are not top chats clear the input bar content; every chat then goes through
     * updateInputForChat.
     */
    @Override
    public void onChatUpdated(Chat chat) {
        if (chat.getTop() != 1) {
            if (chatInput != null) {
                chatInput.setContent("");
            }
        }
        updateInputForChat(chat);
    }

    public final void updateInputForChat(Chat chat) {
        // Any non-text chat turns the barrage option off; text chats, a null chat and a missing
        // input bar leave it as it is.
        if (chatInput == null) {
            return;
        }
        if (chat == null) {
            return;
        }
        if (chat.isText()) {
            return;
        }
        chatInput.setBarrageChecked(false);
    }

    /**
     * A top chat clears the bar content, and the edit box is emptied in every case while the bar
     * exists.
     */
    @Override
    public void onChatSent(Chat chat) {
        updateInputForChat(chat);
        if (chatInput == null) {
            return;
        }
        if (chat.getTop() == 1) {
            chatInput.setContent("");
        }
        chatInput.getEtContent().setText("");
    }

    /**
     * Ends the pull-to-refresh spinner after the base class has finished.
     */
    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public final synchronized void checkLantaRenGuide() {
        // Does nothing while a guide is showing, and both guides need a running room. Managers get
        // the mic guide only after step1; other users get theirs whenever step2 is missing.
        if (guideView != null && guideView.isShowing()) {
            return;
        }
        if (chatPresenter.getLantaRen() != null && chatPresenter.hasGuideStep("step1")
                && !chatPresenter.hasGuideStep("step2")
                && chatPresenter.getLantaRen().isManager()) {
            showMicManagerGuide();
        } else if (chatPresenter.getLantaRen() != null && !chatPresenter.hasGuideStep("step2")
                && !chatPresenter.getLantaRen().isManager()) {
            showMicMemberGuide();
        }
    }

    @Override
    public void setBanners(List<Banner> banners) {
        // With no banners, the frame and indicator are hidden; otherwise both are shown and the
        // slider is rebuilt.
        if (banners == null || banners.size() == 0) {
            setVisibility(R.id.fl_bannner, View.GONE);
            setVisibility(R.id.pagerIndicator, View.GONE);
        } else {
            setVisibility(R.id.fl_bannner, View.VISIBLE);
            setVisibility(R.id.pagerIndicator, View.VISIBLE);
            setupBanners(banners, bannerSlider);
        }
    }

    //聊天超出最大展示值，做一次数据清理
    public void removeOldMessages(int p_overSize) {
        // Removes the oldest messages when the adapter holds more than maxMessageCount items.
        if (chatAdapter == null || chatPresenter == null) {
            return;
        }
        if (chatAdapter.getItemCount() <= maxMessageCount) {
            return;
        }
        int overSize = p_overSize;
        // Each pass removes index 0 and steps both counters back, so exactly overSize rows are
        // removed from the front. Example: overSize 3 removes row 0 three times; an overSize of 0
        // or less removes none.
        for (int index = 0; index < overSize; index++) {
            if (chatPresenter.getMessages() != null) {
                chatPresenter.removeMessageAt(index);
                chatAdapter.notifyItemRemoved(index);
                index--;
                overSize--;
            }
        }
    }

    /**
     * Forwards the drop to the air-drop view if it exists.
     */
    @Override
    public void onAirDrop(AirDrop airDrop) {
        if (airDropView != null) {
            airDropView.updateDrop(airDrop);
        }
    }

    /**
     * 清除输入框
     */
    @Override
    public void clearInput() {
        // Empties the edit box if the input bar still exists.
        if (chatInput != null) {
            chatInput.getEtContent().setText("");
        }

    }

    /**
     * Messages go to the pending list while the user is touching the list away from the bottom;
     * otherwise they are appended on the UI thread and followed by a scroll.
     */
    @Override
    public void addWsMessages(final List<Chat> chats) {
        if (chatRecyclerView != null && chatPresenter != null) {
            // 用户正在浏览历史消息时，新消息先放入待显示列表
            if (!isScrollAtBottom() && chatRecyclerView.isUserTouching()) {
                chatPresenter.getLock().lock();
                // The pending list is trimmed from the front under the presenter's lock before the
                // batch is added: with 1003 pending and a maxSyncCount of 1000, 3 entries are
                // recycled, then the batch is appended.
                int overSize = chatPresenter.getPendingMessages().size() - maxSyncCount;
                for (int i = 0; i < overSize; i++) {
                    chatPresenter.recycleChat(chatPresenter.getPendingMessages().remove(0));
                }
                chatPresenter.getPendingMessages().addAll(chats);
                chatPresenter.refreshMessageState();
                chatPresenter.getLock().unlock();
                return;
            }
            chatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    MLog.d("chatlog", "FamilyChatWidget addWsMessage presenter:" + chatPresenter);
                    if (chatPresenter == null) {
                        return;
                    }
                    // Fetching is paused, and earlier pending messages are merged first so that
                    // they come before the new batch, which is appended under the lock.
                    chatPresenter.setFetching(false);
                    flushPendingMessages();
                    // Trims to maxMessageCount before appending, then notifies the inserted range
                    // starting at the old size; the scroll follows 100 ms later.
                    removeOldMessages(chatPresenter.getMessages().size() - maxMessageCount);
                    int oldSize = chatPresenter.getMessages().size();
                    chatPresenter.getLock().lock();
                    chatPresenter.getMessages().addAll(chats);
                    int updateSize = chats.size();
                    chatPresenter.refreshMessageState();
                    chatPresenter.getLock().unlock();
                    MLog.d("chatlog", "FamilyChatWidget addWsMessage oldSize:" + oldSize + " updateSize:" + updateSize
                            + " 总条数:" + chatPresenter.getMessages().size());
                    onChatRangeInserted(oldSize, updateSize);
                    AppExecutors.getInstance().getMainExecutor().executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToBottom();
                        }
                    }, 100L);
                }
            });
        }
    }

    public final synchronized void flushPendingMessages() {
        // Synchronized and run under the presenter's lock. It stops fetching, trims old rows,
        // appends every pending message at the end, notifies that range and empties the pending
        // list; nothing happens when the pending list is empty or missing.
        if (chatPresenter == null || chatPresenter.getPendingMessages() == null || chatPresenter.getPendingMessages().isEmpty()) {
            return;
        }
        chatPresenter.getLock().lock();
        try {
            chatPresenter.setFetching(false);
            int overSize = chatPresenter.getMessages().size() - maxMessageCount;
            removeOldMessages(overSize);
            int insertPos = chatPresenter.getMessages().size();
            chatPresenter.getMessages().addAll(chatPresenter.getPendingMessages());
            onChatRangeInserted(insertPos, chatPresenter.getPendingMessages().size());
            chatPresenter.getPendingMessages().clear();
        } finally {
            chatPresenter.getLock().unlock();
        }
    }

}
