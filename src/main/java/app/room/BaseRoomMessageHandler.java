/*
 * Turns incoming room events into on-screen effects: gift and ring animations, red packet,
 * upgrade, sign-in, notice and confirm dialogs, plus per-user caches. Gifts pass through
 * handleNormalGift or showRoomGift. Each rewrites effect URLs from the current user's settings,
 * lazily creates the shared GiftAnimationController and queues a GiftMessage. The controller's
 * change listener then calls attachGiftContainer to bind it to a container view. Red packets go
 * from showRedPacket through RedPacketShowRunnable on the main thread, retry at most once, and end
 * in showRedPacketDialog. releaseGiftAnimation and dismissDialogs drop the controller and the
 * sign-in dialog, so both are rebuilt on next use.
 */
package app.room;

import event.EventBus2;

import session.AppSession;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiProvider;

import app.api.impl.ApiRegistryHolder;

import callback.ResultCallback;

import com.app.activity.WebActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.Util;
import com.bravatro.giftanim.GiftAnimationController;
import com.bravatro.kiwi.R;
import com.bravatro.kiwi.dialog.SignInDialog;
import com.bravatro.kiwi.view.RingGiftView;

import dialog.ActionDialog;
import dialog.ActionPanelDialog;
import dialog.InterActionDialog;
import dialog.SystemRedPacketDialog;
import dialog.UserRedPacketDialog;

import executor.AppExecutors;

import gift.GiftMessage;
import gift.GiftUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import k.i.w.i.m.upgrade_remind.FortuneOrCharmUpgradeDialog;
import k.i.w.i.m.upgrade_remind.MedalLightUpRemindDialog;

import org.greenrobot.eventbus.EventBus;

import alert.ConfirmDialog;
import alert.ConfirmDialogHelper;
import alert.NoticeDialog;

import widget.ConfirmCallback;

/**
 * Several callbacks near the end of the class have empty bodies, and isGiftBlocked returns a fixed
 * false; a subclass can override these hooks.
 */
public abstract class BaseRoomMessageHandler extends ApiRegistryHolder {

    /**
     * Holds the sign-in dialog last created, so showSignInDialog can skip building a second one
     * while it is showing; dismissDialogs dismisses it and resets it to null.
     */
    public SignInDialog signInDialog;
    /**
     * Created by the first gift and shared by normal and room gifts; after releaseGiftAnimation it
     * is null until the next gift builds a new one.
     */
    public GiftAnimationController giftAnimationController; // 礼物动画控制器
    /**
     * Hashtable rejects null keys and values, so putDynamic or getDynamic with a null id throws
     * NullPointerException, unlike userListMap.
     */
    public Map<String, Dynamic> dynamicMap = new Hashtable<String, Dynamic>();
    /**
     * Empty until connect runs; connect stores whatever it receives, including an empty string.
     */
    public String roomId = "";
    /**
     * Per-user cache keyed by user id; as a HashMap it accepts null keys and values.
     */
    public HashMap<String, UserListP> userListMap = new HashMap<>();

    /**
     * These static accessors let anonymous runnables and the red packet runnables reach members
     * through an explicit handler reference; setSignInDialog returns its argument.
     */
    public static SignInDialog setSignInDialog(BaseRoomMessageHandler handler, SignInDialog signInDialog) {
        handler.signInDialog = signInDialog;
        return signInDialog;
    }

    public static SignInDialog getSignInDialog(BaseRoomMessageHandler handler) {
        return handler.signInDialog;
    }

    /**
     * Called from the gift controller's listener to bind the controller to a container.
     */
    public static void showGiftContainer(BaseRoomMessageHandler handler) {
        handler.attachGiftContainer();
    }

    /**
     * Reached from RedPacketShowRunnable and RedPacketRetryRunnable to open the dialog.
     */
    public static void presentRedPacket(BaseRoomMessageHandler handler, RedPacket redPacket) {
        handler.showRedPacketDialog(redPacket);
    }

    @Override
    public void connect(String roomId) {
        // The foreground check starts only for a non-empty id, but roomId is assigned either way,
        // so connecting with an empty id clears the stored room.
        if (!TextUtils.isEmpty(roomId)) {
            startForegroundCheck();
        }
        this.roomId = roomId;
    }

    /**
     * 每2秒检查一次应用是否在前台，结束时再置顶
     */
    public final void startForegroundCheck() {
        // Runs for six seconds with a tick about every two seconds, so the app can be pushed
        // forward several times shortly after connecting.
        new CountDownTimer(6 * 1000, 2 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("ansen", "context:" + context + " 是否前台:" + BaseUtil.isRunningForeground(context));
                // A tick acts only when the context is non-null and the app is in the background;
                // a foreground app is left as it is.
                if (context != null) {
                    if (!BaseUtil.isRunningForeground(context)) {
                        MLog.i("ansen", "AppUtil.setTopApp false");
                        BaseUtil.setTopApp(context, false);
                    }
                }
            }

            @Override
            public void onFinish() {
                // onFinish performs no foreground test and calls setTopApp(true) on every run.
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("ansen", "AppUtil.setTopApp true");
                BaseUtil.setTopApp(context, true);
            }
        }.start();
    }

    /**
     * 发送消息
     */
    @Override
    public void sendMessage(User toUser, String content, String ghost_price) {
        // The current chat is reset to null before every send, including sends coming from
        // handleUserAction.
        setCurrentChat(null);
        BaseRuntimeData.getInstance().getUser();
        AppSession.getInstance().sendMessage(toUser, content, ghost_price);
    }

    /**
     * 普通礼物消息接口
     */
    @Override
    public synchronized void handleNormalGift(Gift gift) {
        // Group gifts fall through, and room, family and full-lantaren gifts return early, so this
        // path plays only gifts that showRoomGift does not accept. For example, a family gift is
        // ignored here and animated there.
        if (gift != null && !gift.isGroupGift()) {
            if (gift.isRoomGift() || gift.isFamilyGift() || gift.isFullLantaRenGift()) { // 房间礼物或者群组礼物
                return;
            }
            // isGiftBlocked is consulted only on this path.
            if (isGiftBlocked(gift)) {
                return;
            }
            User user = UserHelper.getCurrentUser();
            // The gift object is changed in place. With shielding on, both SVGA URLs become empty.
            // With the "dim" effect type, only the main SVGA URL is passed through
            // GiftUtils.withAlpha with 50; the banner URL keeps its value.
            if (user.isGiftSpecialEffectShieldingClose()) {
                gift.setSvga_url("");
                gift.setBanner_svga_url("");
            } else {
                if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
                    gift.setSvga_url(GiftUtils.withAlpha(gift.getSvga_url(), 50));
                }
            }
            // Creating the controller is guarded by this method's lock, which showRoomGift shares.
            // Two gifts arriving together therefore cannot create two controllers.
            if (giftAnimationController == null) {
                RuntimeData runtimeData = RuntimeData.getInstance();
                giftAnimationController = new GiftAnimationController(runtimeData.getContext());
                giftAnimationController.setListener(new GiftAnimationController.GiftListener() {
                    @Override
                    public void onChanged() {
                        BaseRoomMessageHandler.showGiftContainer(BaseRoomMessageHandler.this);
                    }
                });
            }
            // The getters on sender and receiver are called directly, so both must be non-null.
            // The gift count feeds both setNum and setCount. special is true for any type other
            // than "normal", including a null type.
            GiftMessage giftMessage = new GiftMessage().setSenderNickname(gift.getSender().getNickname())
                    .setSenderAvatar(gift.getSender().getAvatar_url())
                    .setSenderId(gift.getSender().getId())
                    .setReceiverId(gift.getReceiver().getId())
                    .setGiftName(gift.getName())
                    .setNum(gift.getNum())
                    .setImageUrl(gift.getImage_url())
                    .setSvgaUrl(gift.getSvga_url())
                    .setContent(gift.getContent())
                    .setSpecial(!"normal".equals(gift.getType()))
                    .setHighlight(gift.getHighlight())
                    .setReceiverNickname(gift.getReceiver().getNickname())
                    .setFrom(gift.getFrom())
                    .setBannerSvgaUrl(gift.getBanner_svga_url())
                    .setCount(gift.getNum());
            giftAnimationController.addGift(giftMessage);
            MLog.d("shizhe", "\"gift\" id: " + gift.getId() + ", name: " + gift.getName() + ", num " + gift.getNum());
            // The extra accost animation is added on top of the queued one only when an image URL
            // exists and isShow_custom_anim is set; tips are off here, unlike ring gifts.
            if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()) {
                showAccostAnimation(gift.getImage_url(), gift.isMyReceive(), false);
            }
        }
    }

    /**
     * Returning false means no gift is filtered unless a subclass overrides this; showRoomGift
     * never calls it.
     */
    public boolean isGiftBlocked(Gift gift) {
        return false;
    }

    /**
     * Expects giftAnimationController to be non-null, as it is when reached through the
     * controller's listener. A container registered on AppSession wins. Otherwise
     * rl_gift_container is looked up in the activity's content view, or layout_gift_contain is
     * inflated and added at full display width and height.
     */
    public final void attachGiftContainer() {
        if (AppSession.getInstance().getGiftContainer() != null) {
            giftAnimationController.bindViews(AppSession.getInstance().getGiftContainer());
        } else {
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            // Without a current activity, nothing is bound and the controller stays detached.
            if (activity == null) return;
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup giftContainer = (ViewGroup) rootView.findViewById(R.id.rl_gift_container);
            if (giftContainer == null) {
                giftContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_gift_contain, null);
                rootView.addView(giftContainer, new ViewGroup.LayoutParams(DisplayHelper.getWidthPixels(), DisplayHelper.getHeightPixels()));
            }
            giftAnimationController.bindViews(giftContainer);
            // getRootTopView creates the top view if it is missing. Bringing it to front keeps it
            // above a freshly added gift container.
            View topView = getRootTopView();
            if (topView != null)
                topView.bringToFront();
        }
    }

    /**
     * 房间礼物或者群组礼物消息接口
     */
    @Override
    public synchronized void showRoomGift(Gift gift) {
        // Accepts exactly the four kinds that handleNormalGift skips. It then applies the same URL
        // rewriting and queueing, with no isGiftBlocked check.
        if (gift != null && (gift.isRoomGift() || gift.isGroupGift() || gift.isFamilyGift() || gift.isFullLantaRenGift())) { // 房间礼物或者群组礼物
            User user = UserHelper.getCurrentUser();
            if (user.isGiftSpecialEffectShieldingClose()) {
                gift.setSvga_url("");
                gift.setBanner_svga_url("");
            } else {
                if (TextUtils.equals(user.getSpecial_effects_type(), "dim")) {
                    gift.setSvga_url(GiftUtils.withAlpha(gift.getSvga_url(), 50));
                }
            }

            // The lazy creation is shared with handleNormalGift, so whichever method runs first
            // builds the controller both use.
            if (giftAnimationController == null) {
                RuntimeData runtimeData = RuntimeData.getInstance();
                giftAnimationController = new GiftAnimationController(runtimeData.getContext());
                giftAnimationController.setListener(new GiftAnimationController.GiftListener() {
                    @Override
                    public void onChanged() {
                        BaseRoomMessageHandler.showGiftContainer(BaseRoomMessageHandler.this);
                    }
                });
            }
            GiftMessage giftMessage = new GiftMessage().setSenderNickname(gift.getSender().getNickname())
                    .setSenderAvatar(gift.getSender().getAvatar_url())
                    .setSenderId(gift.getSender().getId())
                    .setReceiverId(gift.getReceiver().getId())
                    .setGiftName(gift.getName())
                    .setNum(gift.getNum())
                    .setImageUrl(gift.getImage_url())
                    .setSvgaUrl(gift.getSvga_url())
                    .setContent(gift.getContent())
                    .setSpecial(!"normal".equals(gift.getType()))
                    .setHighlight(gift.getHighlight())
                    .setReceiverNickname(gift.getReceiver().getNickname())
                    .setFrom(gift.getFrom())
                    .setBannerSvgaUrl(gift.getBanner_svga_url())
                    .setCount(gift.getNum());
            giftAnimationController.addGift(giftMessage);
            MLog.d("shizhe", "\"gift\" id: " + gift.getId() + ", name: " + gift.getName() + ", num " + gift.getNum());
            if (!TextUtils.isEmpty(gift.getImage_url()) && gift.isShow_custom_anim()) {
                showAccostAnimation(gift.getImage_url(), gift.isMyReceive(), false);
            }
        }
    }

    @Override
    public synchronized void showRingAnimation(Ring ring, boolean myReceive) {
        // Rings without an image URL are dropped; the rest play as an accost animation with tips
        // enabled.
        if (ring == null || TextUtils.isEmpty(ring.getImage_url())) {
            return;
        }
        showRingGift(ring.getImage_url(), myReceive);
    }

    public synchronized void showRingGift(String imageUrl, boolean myReceive) {
        showAccostAnimation(imageUrl, myReceive, true);
    }

    public synchronized void showAccostAnimation(String imageUrl, boolean myReceive, boolean showAccostTips) {
        MLog.e("ring", "showAccostAnimation " + myReceive);
        // The activity is captured and checked on the calling thread, and the view is added later
        // on the main thread. Every call adds a new RingGiftView with id fl_ring_gift to the
        // content view.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
                RingGiftView ringGiftView = new RingGiftView(activity);
                ringGiftView.setId(R.id.fl_ring_gift);
                ringGiftView.setReceiver(myReceive);
                rootView.addView(ringGiftView);
                MLog.d("ansen", "图片url:" + imageUrl);
                ringGiftView.playAnimation(imageUrl);
            }
        });
    }

    @Override
    public void dismissDialogs() {
        // The parent's dialogs are dismissed first. Nulling signInDialog lets the next
        // showSignInDialog create a new dialog.
        super.dismissDialogs();
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    @Override
    public void onLogout(String status, String reason) {
        super.onLogout(status, reason);
        // The language is saved while a current activity may still exist. The login flag and
        // EventBus2 subscribers are then cleared before the afterLogout hook runs.
        saveLanguageAndSync();
        BaseRuntimeData.getInstance().setLoginStatus(false);
        EventBus2.getInstance().clear();
        afterLogout();
    }

    @Override
    public View getRootTopView() {
        // Returns null only when there is no current activity. On first use, a full-size
        // LinearLayout with id root_top_view is added to the content view, so later calls find and
        // return that same view.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        int rootTopViewId = R.id.root_top_view;
        View topView = rootView.findViewById(rootTopViewId);
        if (topView == null) {
            topView = new LinearLayout(RuntimeData.getInstance().getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            topView.setId(rootTopViewId);
            rootView.addView(topView, layoutParams);
        }
        return topView;
    }

    @Override
    public synchronized void releaseGiftAnimation() {
        // Releasing and nulling the controller makes the next gift build a new one. Emptying the
        // top view removes whatever was added to it; the top view itself is created if missing.
        if (giftAnimationController != null) {
            giftAnimationController.release();
        }
        giftAnimationController = null;
        View topView = getRootTopView();
        if (topView instanceof ViewGroup) {
            ((ViewGroup) topView).removeAllViews();
        }
    }

    @Override
    public void handleUserAction(User user, String content) {
        // User actions become plain messages with a null ghost_price.
        sendMessage(user, content, null);
    }

    @Override
    public void showFortuneUpgradeDialog(InterAction interAction) {
        // The parent implementation runs first in all cases. The dialog appears only when the
        // activity is usable and upgrade info is present; interAction must be non-null.
        super.showFortuneUpgradeDialog(interAction);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (interAction.getUpgrade_info() != null) {
            FortuneOrCharmUpgradeDialog dialog = new FortuneOrCharmUpgradeDialog(activity);
            dialog.bindData(interAction);
            dialog.show();
        }
    }

    @Override
    public void showMedalUpgradeRemind(MedalWS medalWS) {
        // Same pattern as the fortune dialog: the parent always runs, and the remind dialog needs
        // a usable activity plus upgrade info.
        super.showMedalUpgradeRemind(medalWS);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        if (medalWS.getUpgrade_info() != null) {
            MedalLightUpRemindDialog dialog = new MedalLightUpRemindDialog(activity);
            dialog.bindData(medalWS.getUpgrade_info());
            dialog.show();
        }
    }

    @Override
    public void showActionDialog(InterAction interAction) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // When the activity is not usable, a single retry runs on the main thread after 200 ms
        // with a fresh activity lookup. If it is still unusable, the dialog is dropped.
        if (Util.isActivityUseable(activity)) {
            new ActionDialog(activity, interAction).show();
        } else {
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                    if (!Util.isActivityUseable(activity)) {
                        return;
                    }
                    new ActionDialog(activity, interAction).show();
                }
            }, 200L);
        }
    }

    @Override
    public void showInterAction(InterAction interAction) {
        // Reads BaseRuntimeData's activity and checks only for null, not for usability.
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        new InterActionDialog(activity, interAction).show();
    }

    @Override
    public boolean isInWebActivity() {
        return RuntimeData.getInstance().getCurrentActivity() instanceof WebActivity;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * 打开网页
     */
    @Override
    public void openWebPage(String title, boolean share) {
        // Delegates to the inherited openActivity with WebActivity, passing the title and share
        // flag.
        openActivity(WebActivity.class, title, share);
    }

    @Override
    public void showAgora(AgoraDialog agora) {
        // Always uses the false advs flag; showAgoraDialog forwards both arguments to AppSession.
        showAgoraDialog(agora, false);
    }

    public void showAgoraDialog(AgoraDialog agora, boolean advs) {
        AppSession.getInstance().showAgoraDialog(agora, advs);
    }

    @Override
    public boolean isAgoraPlaying() {
        return AppSession.getInstance().isAgoraPlaying();
    }

    @Override
    public void showSignInDialog(InterAction interAction) {
        // Runs on the main thread. A request that arrives while a sign-in dialog is showing is
        // ignored; otherwise a new dialog replaces the stored one and is shown.
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
                if (activity == null) return;
                if (BaseRoomMessageHandler.getSignInDialog(BaseRoomMessageHandler.this) != null
                        && BaseRoomMessageHandler.getSignInDialog(BaseRoomMessageHandler.this).isShowing()) return;
                BaseRoomMessageHandler.setSignInDialog(BaseRoomMessageHandler.this, new SignInDialog(activity));
                BaseRoomMessageHandler.getSignInDialog(BaseRoomMessageHandler.this).show();
            }
        });
    }

    @Override
    public void showConfirmDialog(final InterAction interAction) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        // An empty description falls back to the content text. Confirming calls onLogout with the
        // interaction's sid as status and an empty reason, running the full logout sequence.
        NoticeDialog noticeDialog = new NoticeDialog(
                activity,
                interAction.getTitle(),
                TextUtils.isEmpty(interAction.getDescribe()) ? interAction.getContent() : interAction.getDescribe());
        noticeDialog.setCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                onLogout(interAction.getSid(), "");
            }
        });
        noticeDialog.show();
    }

    public final void showRedPacketDialog(RedPacket redPacket) {
        // Checks only that an activity exists. System packets always open SystemRedPacketDialog.
        // Other packets need the inherited canShowRedPacket and must be a user or send packet;
        // otherwise nothing is shown. redPacket must be non-null.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (redPacket.isSystemRedPacket()) {
            new SystemRedPacketDialog(activity, redPacket).show();
        } else {
            if (canShowRedPacket(redPacket)) {
                if (redPacket.isUserRedPacket() || redPacket.isSendRedPacket()) {
                    new UserRedPacketDialog(activity, redPacket).show();
                }
            }
        }
    }

    /**
     * 显示红包
     */
    @Override
    public void showRedPacket(RedPacket redPacket) {
        // Runs on the main thread through RedPacketShowRunnable, which checks activity usability
        // and may retry once after 300 ms.
        AppExecutors.getInstance().mainThread().execute(new RedPacketShowRunnable(this, redPacket));
    }

    @Override
    public void showActionPanel(final InterAction interAction) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // A null interaction or an unusable activity means nothing is shown.
        if (Util.isActivityUseable(activity) && interAction != null) {
            new ActionPanelDialog(activity, interAction).show();
        }
    }

    @Override
    public void showDisturbDialog(InterAction interAction) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (Util.isActivityUseable(activity) && interAction != null) {
            // On confirm, the user is reloaded from the server. Only the disturb status is copied
            // into the cached runtime user, and then the integer 26 is posted on the default
            // EventBus. A null or unsuccessful result changes nothing.
            ConfirmDialog confirmDialog = new ConfirmDialog(activity, interAction.getContent(), "open_disturb", new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm(String type, String otherId) {
                    ApiProvider.getServerApi().loadUserByFlag(false, new RequestDataCallback<User>() {
                        @Override
                        public void dataCallback(User user) {
                            super.dataCallback(user);
                            if (user != null && user.isSuccess()) {
                                BaseRuntimeData.getInstance().getUser().setDisturb_status(user.getDisturb_status());
                                EventBus.getDefault().post(26);
                            }
                        }
                    });
                }

                @Override
                public void onCancel(String type) {
                    // Cancel hands this listener and the type to ConfirmDialogHelper; close does
                    // nothing.
                    ConfirmDialogHelper.onCancel(this, type);
                }

                @Override
                public void onClose(String imId) {
                }
            });
            confirmDialog.setCancelText("否");
            confirmDialog.setConfirmText("是");
            confirmDialog.show();
        }
    }

    /**
     * These callbacks, down to onRemoteError, do nothing here; a subclass supplies behavior by
     * overriding them.
     */
    @Override
    public void loadThemes(RequestDataCallback<ClientThemesP> callback) {
    }

    @Override
    public void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
    }

    @Override
    public void onStatusChanged(final String status, ResultCallback callback) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onShare(ShareB share) {
    }

    @Override
    public void onMedalUpgrade(MedalWS medalWS) {
    }

    @Override
    public void onRoomClosed() {
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onRemoteError(String code, String content) {
    }

    public final void saveLanguageAndSync() {
        // Skipped without a current activity. Otherwise it saves selection 0, reads back the saved
        // language and sets it as the "lang" common field on HTTPCaller for later requests.
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            LocalManageUtil.saveSelectLanguage(activity, 0);
            String mCurrentLanguage = LocalManageUtil.getLocalSaveLanguage(activity);
            HTTPCaller.Instance().updateCommonField("lang", mCurrentLanguage);
        }
    }

    /**
     * 添加用户信息
     */
    @Override
    public void putUserInfo(String UserId, UserListP userinfo) {
        // Putting an existing id replaces its entry; the map is used without any locking here.
        userListMap.put(UserId, userinfo);
    }

    /**
     * 删除用户信息
     */
    @Override
    public void removeUserInfo(String UserId) {
        userListMap.remove(UserId);
    }

    /**
     * 判断是否有用户
     */
    @Override
    public boolean hasUserInfo(String UserId) {
        // containsKey is true even for an id stored with a null value, in which case getUserInfo
        // returns null.
        return userListMap.containsKey((UserId));
    }

    /**
     * 获取用户cache数据
     */
    @Override
    public UserListP getUserInfo(String UserId) {
        return userListMap.get(UserId);
    }

    @Override
    public void putDynamic(String UserId, Dynamic dynamic) {
        dynamicMap.put(UserId, dynamic);
    }

    @Override
    public Dynamic getDynamic(String UserId) {
        return dynamicMap.get(UserId);
    }

    @Override
    public Map<String, Dynamic> getDynamicMap() {
        // Returns the live map rather than a copy, so changes a caller makes also change this
        // handler's cache.
        return this.dynamicMap;
    }
}
