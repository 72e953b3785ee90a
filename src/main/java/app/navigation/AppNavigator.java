/*
 * Acts as the app's navigation and popup hub: it overrides the hooks of BaseRoomMessageHandler to
 * open screens through the inherited openActivity helpers and to show dialogs on the activity in
 * front, as reported by RuntimeData. It keeps references to some dialogs and the top tip so that
 * some of them are not shown twice, and dismissDialogs drops stale references. Many routes choose
 * between an auth-mode screen and a normal one through isAuthMode. Account cancellation runs in
 * steps: confirmCancelAccount hands a CancelAccountTask to the IO executor, the task builds the
 * dialog and stores it here, and its CancelAccountListener calls back into
 * showCancelAccountConfirm or loginByUserId. Server lookups for families, voice room preparation
 * and users go through ApiProvider, and the navigation happens inside each RequestDataCallback.
 */
package app.navigation;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import share.LinkShareDialog;
import share.PosterShareDialog;
import share.ShareDialog;

import widget.ConfirmCallback;

import session.AppSession;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.live.ActivityHolder;
import app.room.BaseRoomMessageHandler;
import app.video.render.VideoManager;

import c.y.l.m.chatlist.ChatListDialog;

import com.app.activity.BaseActivity;
import com.app.activity.CoreActivity;
import com.app.activity.SimpleCoreActivity;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import com.app.model.protocol.bean.VoiceRoomPrepare;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.module.voiceroom.dialog.manage.VoiceRoomManageActivityDialog;
import com.module.voiceroom.dialog.LantaRenRankActivityDialog;
import com.module.voiceroom.dialog.setting.setbackground.VoiceRoomSetBackGroundActivityDialog;
import com.bravatro.assemble.R;
import com.bravatro.assemble.activity.AboutMeCylActivity;
import com.bravatro.assemble.activity.AccountSettingCylActivity;
import com.bravatro.assemble.activity.AliRealNameAuthCylActivity;
import com.bravatro.assemble.activity.AnchorEvaluateCylActivity;
import com.bravatro.assemble.activity.AudioTagCylActivity;
import com.bravatro.assemble.activity.BindMobileCylActivity;
import com.bravatro.assemble.activity.BlackListCylActivity;
import com.bravatro.assemble.activity.ChatCylActivity;
import com.bravatro.assemble.activity.ChatSettingCylActivity;
import com.bravatro.assemble.activity.CommondWordsCylActivity;
import com.bravatro.assemble.activity.CoverVideoCylActivity;
import com.bravatro.assemble.activity.CreateDynamicCylActivity;
import com.bravatro.assemble.activity.CreateFamilyCylActivity;
import com.bravatro.assemble.activity.CreateLantaRenActivity;
import com.bravatro.assemble.activity.CylRedpacketRainActivity;
import com.bravatro.assemble.activity.DynamicDetailCylActivity;
import com.bravatro.assemble.activity.DynamicNotifyCylActivity;
import com.bravatro.assemble.activity.EditFamilyInfoCylActivity;
import com.bravatro.assemble.activity.EditInfoCylActivity;
import com.bravatro.assemble.activity.FamilyApplyCylActivity;
import com.bravatro.assemble.activity.FamilyBlackActivity;
import com.bravatro.assemble.activity.FamilyChatCylActivity;
import com.bravatro.assemble.activity.FamilyDetailCylActivity;
import com.bravatro.assemble.activity.FamilyJoinConditionCylActivity;
import com.bravatro.assemble.activity.FamilyListPageCylActivity;
import com.bravatro.assemble.activity.FamilyMembersCylActivity;
import com.bravatro.assemble.activity.FamilyUpdateCylActivity;
import com.bravatro.assemble.activity.FeeSettingCylActivity;
import com.bravatro.assemble.activity.FeedBackCylActivity;
import com.bravatro.assemble.activity.FinishLiveCylActivity;
import com.bravatro.assemble.activity.FinishSeeLiveCylActivity;
import com.bravatro.assemble.activity.FullScreenPlayCylActivity;
import com.bravatro.assemble.activity.GeneralSettingActivity;
import com.bravatro.assemble.activity.GiftWallCylActivity;
import com.bravatro.assemble.activity.GoddessSettingCylActivity;
import com.bravatro.assemble.activity.GroupChatCylActivity;
import com.bravatro.assemble.activity.GroupChatListCylActivity;
import com.bravatro.assemble.activity.GroupMembersCylActivity;
import com.bravatro.assemble.activity.GuardCylActivity;
import com.bravatro.assemble.activity.LiveListActivityCyl;
import com.bravatro.assemble.activity.LivingCameraCylActivity;
import com.bravatro.assemble.activity.LivingCertifCylActivity;
import com.bravatro.assemble.activity.LivingCertifResultCylActivity;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;
import com.bravatro.assemble.activity.ManagementFamilyCylActivity;
import com.bravatro.assemble.activity.MedalCylActivity;
import com.bravatro.assemble.activity.MineDynamicCylActivity;
import com.bravatro.assemble.activity.MonologueCylActivity;
import com.bravatro.assemble.activity.MyAlbumCylActivity;
import com.bravatro.assemble.activity.MyAuthenticationCylActivity;
import com.bravatro.assemble.activity.MyFollowActivity;
import com.bravatro.assemble.activity.MySettingCylActivity;
import com.bravatro.assemble.activity.NetworkReportCylActivity;
import com.bravatro.assemble.activity.NickNameCylActivity;
import com.bravatro.assemble.activity.NobleSettingCylActivity;
import com.bravatro.assemble.activity.NotificationSettingCylActivity;
import com.bravatro.assemble.activity.OccupationCylActivity;
import com.bravatro.assemble.activity.P2pVideoCylActivity;
import com.bravatro.assemble.activity.PerfectInformationCylActivity;
import com.bravatro.assemble.activity.PermissionSettingCylActivity;
import com.bravatro.assemble.activity.PhoneLoginActivity;
import com.bravatro.assemble.activity.PicturePreviewCylActivity;
import com.bravatro.assemble.activity.PrivacySettingCylActivity;
import com.bravatro.assemble.activity.QuickReplyCylActivity;
import com.bravatro.assemble.activity.RealNameAuthenticationCylActivity;
import com.bravatro.assemble.activity.RelationshipCylActivity;
import com.bravatro.assemble.activity.ReportCylActivity;
import com.bravatro.assemble.activity.SayHelloCylActivity;
import com.bravatro.assemble.activity.SeeLiveCylActivity;
import com.bravatro.assemble.activity.SelectFriendListCylActivity;
import com.bravatro.assemble.activity.SpeedDatingCylActivity;
import com.bravatro.assemble.activity.StartLiveCylActivity;
import com.bravatro.assemble.activity.SystemChatCylActivity;
import com.bravatro.assemble.activity.TagCylActivity;
import com.bravatro.assemble.activity.TeenagersCylActivity;
import com.bravatro.assemble.activity.TeenagersPasswordCylActivity;
import com.bravatro.assemble.activity.TeenagersStatusCylActivity;
import com.bravatro.assemble.activity.UserDetailCylActivity;
import com.bravatro.assemble.activity.UserDynamicCylActivity;
import com.bravatro.assemble.activity.UserGuardCylActivity;
import com.bravatro.assemble.activity.UserTransitionCylActivity;
import com.bravatro.assemble.activity.VideoGoddessCylActivity;
import com.bravatro.assemble.activity.LantaRenActivity;
import com.bravatro.assemble.activity.LantaRenFinishActivity;
import com.bravatro.assemble.activity.LantaRenSettingActivity;
import com.bravatro.assemble.activity.WatcherTabCylActivity;
import com.bravatro.assemble.activity.au.CallRecordAuActivity;
import com.bravatro.assemble.activity.au.ChatCylAuActivity;
import com.bravatro.assemble.activity.au.EditInfoCylActivityAuth;
import com.bravatro.assemble.activity.au.PerfectInformationCylActivityAuth;
import com.bravatro.assemble.activity.au.SystemChatCylAuActivity;
import com.bravatro.assemble.activity.au.UserDetailCylActivityAuth;
import com.bravatro.kiwi.dialog.LikeDynamicRemindDialog;
import com.bravatro.kiwi.dialog.RechargeDialog;
import com.bravatro.kiwi.dialog.WebRechargeDialog;
import com.bravatro.kiwi.view.TopTipView;

import teenager.TeenagersPasswordDialog;

import preview.PreviewParam;

import popup.CancelAccountDialog;
import popup.FamilyCardDialog;
import popup.FirstRechargeDialog;
import popup.JoinFamilyLimitDialog;
import popup.LoveTreeDialog;
import popup.PopupDialog;

import family.FamilyCache;

import zalmeno.FloatWindowManager;

import callback.ResultCallback;

import executor.AppExecutors;

import java.util.List;

import k.i.w.i.share.select.ShareSelectActivity;

import org.greenrobot.eventbus.EventBus;

import dialog.AlertDialog;
import dialog.ThrowBallDialog;

import mvp.BaseView;

public class AppNavigator extends BaseRoomMessageHandler {

    /**
     * Set by CancelAccountTask when it builds the dialog on the current activity, and cleared by
     * dismissCancelAccountDialog. It is null until a task posted by confirmCancelAccount has run.
     */
    public CancelAccountDialog cancelAccountDialog;

    public CancelAccountDialog getCancelAccountDialog() {
        return cancelAccountDialog;
    }

    public void setCancelAccountDialog(CancelAccountDialog dialog) {
        cancelAccountDialog = dialog;
    }

    /**
     * Does not build the dialog itself. It hands a CancelAccountTask to the shared IO executor,
     * which reads the current activity when it runs and stores the new dialog back through
     * setCancelAccountDialog. Until that task runs, getCancelAccountDialog still returns the
     * earlier value.
     */
    @Override
    public void confirmCancelAccount(User user) {
        AppExecutors.getInstance().getIoExecutor().execute(new CancelAccountTask(this, user));
    }

    /**
     * Dismisses the dialog only when the wrapper exists, its inner dialog exists and that dialog
     * is showing. The field is nulled only in that case, so a dialog that has already closed keeps
     * its reference until the next task replaces it.
     */
    @Override
    public void dismissCancelAccountDialog() {
        if (null != cancelAccountDialog && null != cancelAccountDialog.dialog && cancelAccountDialog.dialog.isShowing()) {
            cancelAccountDialog.dialog.dismiss();
            cancelAccountDialog = null;
        }
    }

    /**
     * Replaced by every showThrowBallDialog call without closing the earlier dialog.
     * dismissDialogs nulls it once it is no longer showing.
     */
    public ThrowBallDialog throwBallDialog = null;

    /**
     * The activity in front must be a SimpleCoreActivity. A null info, a null activity (instanceof
     * is false for null) or any other activity type skips the dialog silently.
     */
    @Override
    public void showThrowBallDialog(ThrowBallDialogInfo throwBallDialogInfo) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (throwBallDialogInfo == null
                || !(activity instanceof SimpleCoreActivity)) {
            return;
        }
        throwBallDialog = new ThrowBallDialog(activity, throwBallDialogInfo);
        throwBallDialog.show();
    }

    /**
     * Tracks the fragment dialog so showChatListDialog can report it as already open instead of
     * adding a second one.
     */
    public ChatListDialog chatListDialog;

    /**
     * Returns false only when the current activity is not usable. A dialog that is still showing
     * counts as success and no new one is made. A stale reference is dropped, and a new
     * ChatListDialog is added to the activity's support FragmentManager under the tag
     * chat_list_dialog.
     */
    @Override
    public boolean showChatListDialog() {
        FragmentActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return false;
        if (chatListDialog != null) {
            if (chatListDialog.isShowing()) return true;
            chatListDialog = null;
        }
        chatListDialog = new ChatListDialog();
        chatListDialog.show(activity.getSupportFragmentManager(), "chat_list_dialog");
        return true;
    }

    /**
     * The current activity is read inside the task on the IO executor, so it is the activity in
     * front when the task runs, not when the call was made. The share string picks the dialog:
     * poster gives PosterShareDialog, link gives LinkShareDialog, and any other value, null
     * included, shows nothing. The two checks are separate ifs, but one string cannot equal both.
     */
    @Override
    public void showShareOptions(String share) {
        AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) return;
                if (TextUtils.equals(share, "poster")) {
                    new PosterShareDialog(activity, share).show();
                }
                if (TextUtils.equals(share, "link")) {
                    new LinkShareDialog(activity, share).show();
                }
            }
        });
    }

    /**
     * Shows the remind at most once per user. The per-user flag like_dynamic_remind defaults to
     * true and is set to false before the activity check, so a call that finds no usable activity
     * still uses up that one showing. Users for whom isWomen() is true never see it.
     */
    @Override
    public void showLikeDynamicRemind() {
        if (BaseRuntimeData.getInstance().getUser().isWomen()) return;
        if (!SPManager.getInstance().getUserIdBoolean("like_dynamic_remind", true)) return;
        SPManager.getInstance().putUserIdBoolean("like_dynamic_remind", false);
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
        new LikeDynamicRemindDialog(activity).show();
    }

    /**
     * Holds only the generic popup built in the last branch of showPopup. That popup gets the
     * inherited dialogListener, and dismissDialogs nulls the field once the popup is no longer
     * showing.
     */
    public PopupDialog popupDialog;

    /**
     * Dispatches on the popup's style string. first_recharge opens FirstRechargeDialog,
     * block_login shows a plain alert with the popup's title and content, join_family_limit and
     * love_tree open their own dialogs, and any other style, a null style included, falls through
     * to PopupDialog. Only the PopupDialog is stored in a field. The activity check runs before
     * the null check, but either check failing shows nothing.
     */
    @Override
    public void showPopup(TipPopup tipPopup) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
        if (tipPopup == null) return;
        if ("first_recharge".equals(tipPopup.getStyle())) {
            new FirstRechargeDialog(activity, tipPopup).show();
        } else if ("block_login".equals(tipPopup.getStyle())) {
            showAlertDialog(tipPopup.getTitle(), tipPopup.getContent());
        } else if ("join_family_limit".equals(tipPopup.getStyle())) {
            new JoinFamilyLimitDialog(activity, tipPopup).show();
        } else if ("love_tree".equals(tipPopup.getStyle())) {
            MLog.d("zorvan", "爱情树弹窗");
            new LoveTreeDialog(activity, tipPopup).show();
        } else {
            popupDialog = new PopupDialog(activity, tipPopup);
            popupDialog.setListener(dialogListener);
            popupDialog.show();
        }
    }

    /**
     * Reads the current activity from BaseRuntimeData rather than RuntimeData, and checks it only
     * for null, not for usability. The confirm callback is empty, so confirming triggers no extra
     * action here.
     */
    public void showAlertDialog(String title, String content) {
        AppCompatActivity activity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (activity == null) return;
        AlertDialog dialog = new AlertDialog(activity, title, content);
        dialog.setConfirmCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {

            }
        });
        dialog.show();
    }


    /**
     * Lets showWebRecharge refuse a second dialog while one is showing. dismissDialogs drops the
     * reference once the dialog is hidden.
     */
    public WebRechargeDialog webRechargeDialog;

    /**
     * Shows the dialog only when no password is stored under the cached user's id followed by
     * teenages_pwd_key. The current activity must be a CoreActivity or null, because the cast runs
     * before the usability check. When the dialog is shown, the current time in milliseconds is
     * saved under the runtime user id followed by teenagers_time.
     */
    @Override
    public void showTeenagersPasswordDialog(String tips) {
        String key = ApiProvider.getServerApi().getCachedUser().getId() + "teenages_pwd_key";
        if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
            final CoreActivity activity = (CoreActivity) RuntimeData.getInstance()
                    .getCurrentActivity();
            if (Util.isActivityUseable(activity)) {
                new TeenagersPasswordDialog(activity, tips).show();
                SPManager.getInstance().putLong(RuntimeData.getInstance().getUserId() + "teenagers_time", System.currentTimeMillis());
            }
        }
    }

    public TopTipView topTipView;

    /**
     * Skips the tip, and logs the reason, while the app is in the background or another tip is
     * still showing. notify must be non-null once a usable activity is found, because its style is
     * read. Normal style one or two uses the normal_one layout, and every other style uses the
     * default chat tip layout.
     */
    @Override
    public void showTopTip(Notify notify) {
        if (RuntimeData.getInstance().isBack()) {
            MLog.d("zorvan", "showChatTip 软件在后台");
            return;
        }
        if (topTipView != null && topTipView.isShowing()) {
            MLog.d("zorvan", "shtv_contentowChatTip 正在显示中");
            return;
        }
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) return;
        topTipView = new TopTipView(activity);
        if (notify.isNormalStyleOne() || notify.isNormalStyleTwo()) {
            topTipView.setLayout(R.layout.layout_chat_top_tip_normal_one, activity);
        } else {
            topTipView.setLayout(R.layout.layout_chat_top_tip, activity);
        }
        topTipView.setNotify(notify);
    }

    /**
     * Runs the base class cleanup first. It then drops the references to the web recharge, popup
     * and throw-ball dialogs that are no longer showing, so the next show call builds a fresh one;
     * dialogs still showing keep their references. The top tip is handled differently: its views
     * are removed and its reference is cleared whether or not it is showing.
     */
    @Override
    public void dismissDialogs() {
        super.dismissDialogs();
        if (webRechargeDialog != null && !webRechargeDialog.isShowing()) {
            webRechargeDialog = null;
        }
        if (popupDialog != null && !popupDialog.isShowing()) {
            popupDialog = null;
        }
        if (throwBallDialog != null && !throwBallDialog.isShowing()) {
            throwBallDialog = null;
        }
        if (topTipView != null) {
            topTipView.removeAllViews();
            topTipView = null;
        }
    }

    /**
     * Builds a new RechargeDialog on every call and keeps no reference to it. dismissDialogs does
     * not track it, and there is no check for one already showing. A null recharge or an unusable
     * activity shows nothing.
     */
    public final void showRechargeDialog(Recharge recharge) {
        if (recharge == null) return;
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) return;
        RechargeDialog rechargeDialog = new RechargeDialog(currentActivity);
        rechargeDialog.setRecharge(recharge);
        rechargeDialog.show();
    }


    /**
     * Tests the recharge kinds in a fixed order: normal web, then in-app diamond, then plain web.
     * A recharge for which isRechargeNormalWeb is true opens the in-app web dialog even if a later
     * test would also match. A plain web recharge records the statistical event recharge/web and
     * then opens its URL through openWebPage. A recharge that matches none of the three does
     * nothing.
     */
    @Override
    public void handleRecharge(Recharge recharge) {
        if (recharge == null) return;
        if (recharge.isRechargeNormalWeb()) {
            showWebRecharge(recharge);
        } else if (recharge.isRechargeAndroidDiamond()) {
            showRechargeDialog(recharge);
        } else if (recharge.isRechargeWeb()) {
            RuntimeData.getInstance().addStatisticalEvent("recharge", "web");
            openWebPage(recharge.getRecharge_url());
        }
    }

    /**
     * Fetches the user by id, and in the callback passes a successful result to whichever login
     * screen is in front; a failed result is shown as a toast with its error reason. If the
     * activity in front is neither login screen, the user is dropped. A null activity or a null
     * response is ignored. CancelAccountListener.onConfirm reaches this method.
     */
    public void loginByUserId(int user_id) {
        ApiProvider.getServerApi().fetchUserById(String.valueOf(user_id),new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User o) {
                CoreActivity activity=RuntimeData.getInstance().getCurrentCoreActivity();
                if(null!=activity&&null!=o){
                   if(o.isSuccess()){
                       if(activity instanceof LoginActivity){
                        ((LoginActivity) activity).onUserLoaded(o);
                       }else if(activity instanceof PhoneLoginActivity){
                           ((PhoneLoginActivity)activity).onUserLoaded(o);
                       }
                   }else{
                       activity.showToast(o.getError_reason());
                   }

                }
            }
        });
    }

    /**
     * Called from CancelAccountListener.onCancel with the activity that owned the cancel dialog.
     * Confirming calls the inherited cancelAccount with the user's id as text, so user must be
     * non-null by the time confirm fires.
     */
    public void showCancelAccountConfirm(Activity activity, User user) {
        AlertDialog dialog = new AlertDialog(activity, "是否立即注销账号？");
        dialog.setConfirmText(activity.getString(R.string.confirm));
        dialog.setCancelText(activity.getString(R.string.cancel));
        dialog.setConfirmCallback(new ConfirmCallback() {
            @Override
            public void confirm(Dialog dialog) {
                cancelAccount(String.valueOf(user.getUser_id()));
            }
        });
        dialog.show();
    }

    /**
     * Re-shows the dialog held by AppSession only when one exists, it is not closed, cancelled or
     * rejected, and it is not already showing. Calling this again while the dialog is up therefore
     * opens no duplicate.
     */
    @Override
    public void checkAgoraDialog() {
        AgoraDialog agoraDialog = AppSession.getInstance().getAgoraDialog();
        if (agoraDialog == null) return;
        if (agoraDialog.isClose() || agoraDialog.isCancel() || agoraDialog.isReject())
            return;
        if (AppSession.getInstance().isAgoraDialogShowing()) return;
        AppSession.getInstance().showAgoraDialog(agoraDialog);
    }

    /**
     * Ignored while an earlier web recharge dialog is still showing. Otherwise a new dialog
     * replaces the field and gets the inherited dialogListener. Unlike showRechargeDialog, this
     * method does not check for a null recharge.
     */
    public final void showWebRecharge(Recharge recharge) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) return;
        if (webRechargeDialog != null && webRechargeDialog.isShowing()) return;
        webRechargeDialog = new WebRechargeDialog(currentActivity);
        webRechargeDialog.setRecharge(recharge);
        webRechargeDialog.setListener(dialogListener);
        webRechargeDialog.show();
    }

    /**
     * Delegates unchanged to showPopup, so both entry points follow the same style dispatch.
     */
    @Override
    public void showTipPopup(TipPopup tipPopup) {
        showPopup(tipPopup);
    }

    /**
     * Joins with an empty red packet id. joinLantaRen also calls this method for its delayed
     * retry.
     */
    @Override
    public void joinLantaRenById(int roomId) {
        joinLantaRen(roomId, "");
    }

    @Override
    public void joinLantaRen(final int roomId, final String redPacketId) {
        // Role 2 never joins directly. With local video on, the request ends here. Otherwise a
        // SeeLiveCylActivity in front is told to leave, and the join is retried after 200 ms. The
        // retry goes through joinLantaRenById with an empty red packet id and passes this same
        // check again, so it only proceeds once the role is no longer 2. Handler() binds to the
        // calling thread's Looper, so this must run on a Looper thread.
        if (VideoManager.getInstance().getRole() == 2) {
            if (VideoManager.getInstance().isLocalVideoOn()) {
                AppSession.getInstance().isInCall();
            } else {
                BaseActivity activity = ActivityHolder.getInstance().getActivity();
                if (activity != null && activity instanceof SeeLiveCylActivity) {
                    ((SeeLiveCylActivity) activity).onLeave();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinLantaRenById(roomId);
                    }
                }, 200);
            }
            return;
        }
        // Once the role check passes, a busy state for code 3 ends the join silently. Otherwise
        // the permission request decides whether the room opens.
        if (AppSession.getInstance().isBusy(3)) return;
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Once permission is granted, a role 3 session whose float window is inactive is
                // told to stop before the room opens. The Family sent to LantaRenActivity carries
                // only the id and the red packet id. Denials are only logged.
                if (VideoManager.getInstance().getRole() == 3
                        && !FloatWindowManager.getInstance().isActive()) {
                    FloatWindowManager.getInstance().notifyStopped();
                }
                Family family = new Family();
                family.setId(roomId);
                family.setRedPacketId(redPacketId);
                openActivityWithData(LantaRenActivity.class, family);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> permissions) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }

            @Override
            public void onForceDenied(int requestCode) {
                MLog.i("family_chat", "进语音房 拒绝给视频通话权限");
            }
        });


    }

    /**
     * True only when a family chat list entry exists and its extra info names this family id.
     * getExtInfo must be non-null whenever the entry exists, because it is dereferenced directly.
     */
    public final boolean isFamilyChatList(int familyId) {
        ChatListDM familyChatList = ChatListDM.getFamilyChatList();
        return familyChatList != null && familyChatList.getExtInfo().getFamily_id() == familyId;
    }

    /**
     * The same test against the tourist entry. openFamilyChat uses both tests to choose which
     * local entry to delete after a general error.
     */
    public final boolean isFamilyTourist(int familyId) {
        ChatListDM familyTourist = ChatListDM.getFamilyTourist();
        return familyTourist != null && familyTourist.getExtInfo().getFamily_id() == familyId;
    }

    /**
     * If the target is already the current family in FamilyCache, the chat opens at once with the
     * caller's object and no server call is made. Otherwise the family is fetched by id and red
     * packet id. A null reply gives a failure toast. A reply with no error opens the chat with the
     * server's family. A general error shows its reason and, unless the status is 1, removes the
     * matching local entry and posts event 24. Any other error goes through the presenter's check
     * before its toast. targetFamily must be non-null.
     */
    @Override
    public void openFamilyChat(final Family targetFamily) {
        if (FamilyCache.currentFamilyId == targetFamily.getId()) {
            openActivityWithData(FamilyChatCylActivity.class, targetFamily);
            return;
        }
        ApiProvider.getFamilyApi().getFamilyById(
                String.valueOf(targetFamily.getId()),
                targetFamily.getRedPacketId(),
                new RequestDataCallback<Family>() {
                    @Override
                    public void dataCallback(Family family) {
                        if (family == null) {
                            showToast("进入家族失败");
                            return;
                        }
                        // When the voice room reports isInsideLantaRen and the id is positive, the
                        // float window is closed first. Both branches then open the same chat
                        // screen with the fetched family.
                        if (family.isErrorNone()) {
                            if (family.getVoice_room() != null &&
                                    family.getId() > 0 &&
                                    family.getVoice_room().isInsideLantaRen()
                            ) {
                                FloatWindowManager.getInstance().close();
                                openActivityWithData(FamilyChatCylActivity.class, family);
                            } else {
                                openActivityWithData(FamilyChatCylActivity.class, family);
                            }
                            return;
                        }
                        if (family.isGeneralError()) {
                            showToast(family.getError_reason());
                            if (family.getStatus() == 1) return;
                            // The tourist entry is checked first. If both entries name this
                            // family, only deleteByUserId(4) runs.
                            if (isFamilyTourist(targetFamily.getId())) {
                                ChatListDM.deleteByUserId(4);
                            } else if (isFamilyChatList(targetFamily.getId())) {
                                ChatListDM.deleteByUserId(3);
                            }
                            EventBus.getDefault().post(24);
                        } else {
                            presenter.checkCallbackData(family, false);
                            showToast(family.getError_reason());
                        }

                    }
                });


    }

    /**
     * Records the current time under the user's create_dynamic_guide_time key before the editor is
     * opened.
     */
    @Override
    public void openCreateDynamic() {
        SPManager.getInstance().putLong(RuntimeData.getInstance()
                .getUserId() + "create_dynamic_guide_time", System.currentTimeMillis());
        openActivity(CreateDynamicCylActivity.class);
    }

    @Override
    public void openCreateFamily() {
        openActivity(CreateFamilyCylActivity.class);
    }

    /**
     * Requests preparation data for the live id. An anonymous BaseAppPresenter with no view is
     * built only to run checkCallbackData on the reply. The creation screen opens only if that
     * check accepts the reply and the reply reports success; the live id is copied onto the reply
     * before it is passed. A reply that passes the check but fails shows its error reason.
     */
    @Override
    public void openCreateLantaRen(String live_id) {
        ApiProvider.getBuyModel().getLantaRenPrepare(live_id, new RequestDataCallback<VoiceRoomPrepare>() {
            @Override
            public void dataCallback(VoiceRoomPrepare lantaRenPrepare) {
                BaseAppPresenter ap = new BaseAppPresenter() {
                    @Override
                    public BaseView getIView() {
                        return null;
                    }
                };
                if (ap.checkCallbackData(lantaRenPrepare, false)) {
                    if (lantaRenPrepare.isSuccess()) {
                        lantaRenPrepare.setId(live_id);
                        openActivityWithData(CreateLantaRenActivity.class, lantaRenPrepare);
                    } else {
                        showToast(lantaRenPrepare.getError_reason());
                    }
                }

            }
        });

    }


    /**
     * Opens the quick reply screen for a result with request code 31, passing the fragment flag as
     * its string value.
     */
    @Override
    public void openQuickReply(String fragmentFlag) {
        openActivityWithStringForResult(QuickReplyCylActivity.class, fragmentFlag, 31);
    }

    /**
     * Both nickname routes use request code 17, so one result handler serves the plain version and
     * the version that carries options.
     */
    @Override
    public void openNickName(String nickname) {
        openActivityWithStringForResult(NickNameCylActivity.class, nickname, 17);
    }

    /**
     * A null option object is replaced with an empty UserOptionP, so the nickname is always
     * carried. An option object passed in by the caller is changed in place by setNickname.
     */
    @Override
    public void openNickNameWithOption(UserOptionP userOptionP, String nickname) {
        if (userOptionP == null) {
            userOptionP = new UserOptionP();
        }
        userOptionP.setNickname(nickname);
        openActivityForResult(NickNameCylActivity.class, userOptionP, 17);
    }

    /**
     * The tag and occupation screens use request codes 18 and 19.
     */
    @Override
    public void openTag() {
        openActivityWithCode(TagCylActivity.class, 18);
    }

    @Override
    public void openOccupation() {
        openActivityWithCode(OccupationCylActivity.class, 19);
    }

    /**
     * The auth-mode editor and the normal editor both use request code 26, so the result handler
     * does not need to know which one ran.
     */
    @Override
    public void openEditInfoPage() {
        if (isAuthMode()) {
            openActivityWithCode(EditInfoCylActivityAuth.class, 26);
        } else {
            openActivityWithCode(EditInfoCylActivity.class, 26);
        }
    }

    @Override
    public void openMyAlbum() {
        openActivityWithCode(MyAlbumCylActivity.class, 27);
    }

    @Override
    public void openMonologue(String from) {
        openActivityWithStringForResult(MonologueCylActivity.class, from, 16);
    }

    /**
     * Uses request code 16, the same code openMonologue uses, so a result for 16 can come from
     * either screen.
     */
    @Override
    public void openAudioTag() {
        openActivityWithCode(AudioTagCylActivity.class, 16);
    }

    @Override
    public void openPerfectInformation() {
        if (isAuthMode()) {
            openActivity(PerfectInformationCylActivityAuth.class);
        } else {
            openActivity(PerfectInformationCylActivity.class);
        }
    }

    /**
     * Wraps the id in a UserForm whose other two fields are empty strings and goes through
     * openChat, so the self and system-account checks apply.
     */
    @Override
    public void openChatWithUser(int userId) {
        openChat(new UserForm(userId, "", ""));
    }

    /**
     * A chat with oneself is ignored. Ids 1, 2 and 5 open the system chat screen with the id as
     * text; every other id opens the ordinary chat with the whole form. Each target has an
     * auth-mode variant, chosen through isAuthMode.
     */
    @Override
    public void openChat(final UserForm userForm) {
        if (userForm.userid == BaseRuntimeData.getInstance().getUser().getId()) return;
        //系统消息
        if (userForm.userid == 1 || userForm.userid == 2 || userForm.userid == 5) {
            if (isAuthMode()) {
                openActivityWithString(SystemChatCylAuActivity.class, String.valueOf(userForm.userid));
            } else {
                openActivityWithString(SystemChatCylActivity.class, String.valueOf(userForm.userid));
            }
            return;
        }
        if (isAuthMode()) {
            openActivityWithData(ChatCylAuActivity.class, userForm);
        } else {
            openActivityWithData(ChatCylActivity.class, userForm);
        }
    }

    @Override
    public void openUserDynamic(UserForm userForm) {
        openActivityWithData(UserDynamicCylActivity.class, userForm);
    }

    @Override
    public void openGoddessSetting() {
        openActivity(GoddessSettingCylActivity.class);
    }

    @Override
    public void openNobleSetting() {
        openActivity(NobleSettingCylActivity.class);
    }

    @Override
    public void openVideoGoddess() {
        openActivity(VideoGoddessCylActivity.class);
    }

    @Override
    public void openPermissionSetting() {
        openActivity(PermissionSettingCylActivity.class);
    }

    @Override
    public void openFeeSetting() {
        openActivity(FeeSettingCylActivity.class);
    }

    /**
     * Goes through openUserDetail with a UserForm that holds only the id, so the auth-mode choice
     * and request code 29 apply.
     */
    @Override
    public void openUserProfile(final int user_id) {
        openUserDetail(new UserForm(user_id, "", ""));
    }

    @Override
    public void openUserDetail(UserForm userForm) {
        if (isAuthMode()) {
            openActivityForResult(UserDetailCylActivityAuth.class, userForm, 29);
        } else {
            openActivityForResult(UserDetailCylActivity.class, userForm, 29);
        }
    }

    /**
     * Refused silently while a call is in progress, as openSpeedDating and openBeautySetting are.
     */
    @Override
    public void openFullScreenPlay(VideoForm videoForm) {
        if (AppSession.getInstance().isInCall()) return;
        openActivityWithData(FullScreenPlayCylActivity.class, videoForm);
    }

    /**
     * Builds the form from the id string and false through the two-argument UserForm constructor,
     * then opens the detail screen.
     */
    @Override
    public void openDynamicDetailByUserId(String user_id) {
        openDynamicDetail(new UserForm(user_id,false));
    }

    @Override
    public void openDynamicDetail(UserForm form) {
        openActivityWithData(DynamicDetailCylActivity.class, form);
    }

    @Override
    public void openLiveList(TabMenu tabMenu) {
        openActivityWithData(LiveListActivityCyl.class, tabMenu);
    }

    /**
     * Three cases. If a live is running and the float window is active, the window is closed;
     * after 300 ms the room is put under live_rooms and the viewer screen opens. If a live is
     * running without an active float window, the room goes into the cache manager under
     * audience_goto_live and event 50 is posted. Otherwise, unless isBusy(2) holds, the room is
     * stored and the viewer opens at once. The delayed Handler binds to the calling thread's
     * Looper.
     */
    @Override
    public void openLiveRoom(LiveRoomP liveRoomP) {
        if (VideoManager.getInstance().isLive()) {
            if (FloatWindowManager.getInstance().isActive()) {
                FloatWindowManager.getInstance().close();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApiFactory.createRoomApi().putValue("live_rooms", liveRoomP);
                        openActivity(SeeLiveCylActivity.class);
                    }
                }, 300);
            } else {
                getCacheManager().putValue("audience_goto_live", liveRoomP);
                EventBus.getDefault().post(50);
            }
        } else if (AppSession.getInstance().isBusy(2)) {
        } else {
            // The room is stored before the open call because openActivity is given only the
            // class; the stored value is the only way this method passes the room.
            ApiFactory.createRoomApi().putValue("live_rooms", liveRoomP);
            openActivity(SeeLiveCylActivity.class);
        }
    }

    @Override
    public void openUserGuard(int live_id) {
        openActivityWithString(UserGuardCylActivity.class, "" + live_id);
    }

    /**
     * The group is passed through the cache manager under groupChat, not as activity data, and it
     * is written before the screen opens.
     */
    @Override
    public void openGroupChat(GroupChat groupChat) {
        getCacheManager().putValue("groupChat", groupChat);
        openActivity(GroupChatCylActivity.class);
    }

    @Override
    public void openGroupChatList() {
        openActivity(GroupChatListCylActivity.class);
    }

    @Override
    public void openMyFollow() {
        openActivity(MyFollowActivity.class);
    }

    @Override
    public void openDynamicNotify() {
        openActivity(DynamicNotifyCylActivity.class);
    }

    @Override
    public void openNotificationSetting() {
        openActivity(NotificationSettingCylActivity.class);
    }

    @Override
    public void openMySetting() {
        openActivity(MySettingCylActivity.class);
    }

    @Override
    public void openAccountSetting() {
        openActivity(AccountSettingCylActivity.class);
    }

    @Override
    public void openPrivacySetting() {
        openActivity(PrivacySettingCylActivity.class);
    }

    @Override
    public void openCommonWords() {
        openActivityWithCode(CommondWordsCylActivity.class, 28);
    }

    @Override
    public void openTeenagers() {
        openActivityWithBoolean(TeenagersCylActivity.class, true);
    }

    @Override
    public void openTeenagersStatus() {
        openActivity(TeenagersStatusCylActivity.class);
    }

    @Override
    public void openTeenagersPassword(Form form) {
        openActivityWithData(TeenagersPasswordCylActivity.class, form);
    }

    /**
     * In auth mode this method does nothing. In normal mode it opens EditInfoCylActivity with the
     * user and no request code, unlike openEditInfoPage.
     */
    @Override
    public void openEditInfo(User user) {
        if (isAuthMode()) {
        } else {
            openActivityWithData(EditInfoCylActivity.class, user);
        }
    }

    @Override
    public void openSayHello() {
        openActivity(SayHelloCylActivity.class);
    }

    @Override
    public void openUserTransition() {
        openActivity(UserTransitionCylActivity.class);
    }

    @Override
    public void openAboutMe() {
        openActivity(AboutMeCylActivity.class);
    }

    @Override
    public void openFeedBack() {
        openActivity(FeedBackCylActivity.class);
    }

    @Override
    public void openBlackList() {
        openActivity(BlackListCylActivity.class);

    }

    @Override
    public void openMedal(UserForm form) {
        openActivityWithData(MedalCylActivity.class, form);
    }

    @Override
    public void openSpeedDating(String userId) {
        if (AppSession.getInstance().isInCall()) return;
        openActivityWithString(SpeedDatingCylActivity.class, userId);
    }

    @Override
    public void openGeneralSetting() {
        openActivity(GeneralSettingActivity.class);
    }

    @Override
    public void openShareSelect(ShareParam shareParam) {
        openActivityWithData(ShareSelectActivity.class, shareParam);
    }

    @Override
    public void openFamilyApply(String family_id) {
        openActivityWithString(FamilyApplyCylActivity.class, family_id);
    }

    @Override
    public void openSelectFriendList(ShareParam shareParam) {
        openActivityWithData(SelectFriendListCylActivity.class, shareParam);
    }

    @Override
    public void openEditFamilyInfo(Family family, int requestCode) {
        openActivityForResult(EditFamilyInfoCylActivity.class, family, requestCode);
    }

    @Override
    public void openFamilyMembers(Family family) {
        openActivityWithData(FamilyMembersCylActivity.class, family);
    }

    @Override
    public void openFamilyBlack(String family_id) {
        openActivityWithString(FamilyBlackActivity.class, family_id);
    }

    @Override
    public void openReport(UserForm form) {
        openActivityWithData(ReportCylActivity.class, form);
    }

    @Override
    public void openGroupMembers(GroupChat groupChat) {
        openActivityWithData(GroupMembersCylActivity.class, groupChat);
    }

    @Override
    public void openChatSetting(User user) {
        openActivityWithData(ChatSettingCylActivity.class, user);
    }

    @Override
    public void openGiftWall(User user) {
        openActivityWithData(GiftWallCylActivity.class, user);
    }

    @Override
    public void openFamilyUpdate(Family family, int requestCode) {
        openActivityForResult(FamilyUpdateCylActivity.class, family, requestCode);
    }

    /**
     * The two accepted auth values each map to their own screen, and that screen receives the same
     * value as text. Any other value, null included, opens nothing.
     */
    @Override
    public void openRealNameAuth(String auth_value) {
        if (TextUtils.equals(auth_value, "ali_face_verify")) {
            openActivityWithString(AliRealNameAuthCylActivity.class, auth_value);
        } else if (TextUtils.equals(auth_value, "normal_verify")) {
            openActivityWithString(RealNameAuthenticationCylActivity.class, auth_value);
        }
    }

    @Override
    public void openLivingCertify() {
        openActivity(LivingCertifCylActivity.class);
    }

    /**
     * Starts the result screen for a result with request code 32, passing the auth data.
     */
    @Override
    public void openLivingCertifResult(RealPersonAuth realPersonAuth) {
        openActivityForResult(LivingCertifResultCylActivity.class, realPersonAuth, 32);
    }


    @Override
    public void openCoverVideo() {
        openActivity(CoverVideoCylActivity.class);
    }

    @Override
    public void openP2pVideo() {
        openActivity(P2pVideoCylActivity.class);
    }

    @Override
    public void openLivingCamera() {
        openActivityWithCode(LivingCameraCylActivity.class, 21);
    }

    @Override
    public void openFinishLive(String live_id, boolean isAnchor) {
        // An anchor lands on FinishLiveCylActivity (the host's summary) and a viewer on FinishSeeLiveCylActivity.
        if (isAnchor) {
            openActivityWithString(FinishLiveCylActivity.class, live_id);
        } else {
            openActivityWithString(FinishSeeLiveCylActivity.class, live_id);
        }
    }

    @Override
    public void openAnchorEvaluate(String live_id) {
        openActivityWithString(AnchorEvaluateCylActivity.class, live_id);
    }

    /**
     * Request code 25 marks the preview result.
     */
    @Override
    public void openPicturePreview(PreviewParam previewParam) {
        openActivityForResult(PicturePreviewCylActivity.class, previewParam, 25);
    }

    @Override
    public void openStartLive(Room room) {
        openActivityWithData(StartLiveCylActivity.class, room);
    }

    @Override
    public void openWatcherTab() {
        openActivity(WatcherTabCylActivity.class);
    }

    @Override
    public void openGuard() {
        openActivity(GuardCylActivity.class);
    }

    @Override
    public void openMineDynamic() {
        openActivity(MineDynamicCylActivity.class);
    }

    @Override
    public void openBindMobile() {
        openActivity(BindMobileCylActivity.class);
    }


    @Override
    public void openMyAuthentication() {
        openActivity(MyAuthenticationCylActivity.class);
    }

    @Override
    public void openNetworkReport() {
        openActivity(NetworkReportCylActivity.class);
    }

    @Override
    public void openRedPacketRain(InterAction interAction) {
        openActivityWithData(CylRedpacketRainActivity.class, interAction);
    }

    @Override
    public void openRelationship(String userId) {
        openActivityWithString(RelationshipCylActivity.class, userId);
    }

    @Override
    public void openFamilyList(String rank) {
        openActivityWithString(FamilyListPageCylActivity.class, rank);
    }

    @Override
    public void openBeautySetting() {
        if (AppSession.getInstance().isInCall()) return;
        openActivity(BeautyOptionsSettingActivity.class);
    }

    /**
     * Opens only in auth mode; in normal mode the call has no effect.
     */
    @Override
    public void openCallRecord() {
        if (isAuthMode()) {
            openActivity(CallRecordAuActivity.class);
        }
    }

    @Override
    public void openLantaRenSetting(FamilyVoiceRoomP lantaRen) {
        openActivityWithData(LantaRenSettingActivity.class, lantaRen);
    }

    /**
     * Copies only the id into a fresh VoiceRoomBaseP, so the dialog activity receives none of the
     * caller's other fields. openLantaRenOnline builds the same object with
     * setOnline_user_dialog(true) and opens the same screen, so the two requests differ only by
     * that flag.
     */
    @Override
    public void openLantaRenRank(VoiceRoomBaseP lantaRenBaseP) {
        VoiceRoomBaseP rank = new VoiceRoomBaseP();
        rank.setId(lantaRenBaseP.getId());
        openActivityWithData(LantaRenRankActivityDialog.class, rank);
    }

    @Override
    public void openLantaRenOnline(VoiceRoomBaseP lantaRenBaseP) {
        VoiceRoomBaseP online = new VoiceRoomBaseP();
        online.setId(lantaRenBaseP.getId());
        online.setOnline_user_dialog(true);
        openActivityWithData(LantaRenRankActivityDialog.class, online);
    }

    @Override
    public void openLantaRenManage(User user) {
        openActivityWithData(VoiceRoomManageActivityDialog.class, user);
    }

    @Override
    public void openLantaRenFinish(String voiceId) {
        openActivityWithString(LantaRenFinishActivity.class, voiceId);
    }
    @Override
    public void openFamilyManagement(Family family) {
        openActivityWithData(ManagementFamilyCylActivity.class, family);
    }
    @Override
    public void openLantaRenBackground(FamilyVoiceRoomP familyLantaRenP) {
        openActivityWithData(VoiceRoomSetBackGroundActivityDialog.class, familyLantaRenP);
    }

    /**
     * Builds a Family holding only the id and the red packet id and goes through openFamilyChat.
     * The server fetch carries the red packet id unless FamilyCache already has this family as
     * current.
     */
    @Override
    public void openFamilyWithRedPacket(int familyId, String redPacket) {
        Family family = new Family();
        family.setId(familyId);
        family.setRedPacketId(redPacket);
        openFamilyChat(family);
    }

    /**
     * Sets report_user as the form's source so ReportCylActivity receives it together with the id.
     */
    @Override
    public void reportUser(int id) {
        UserForm form = new UserForm();
        form.setUserid(id);
        form.setFrom("report_user");
        openReport(form);
    }

    @Override
    public void openMain(String tab) {
        openActivityWithString(MainActivity.class, tab);
    }

    /**
     * Shows a new card on every call and keeps no reference for dismissDialogs.
     */
    @Override
    public void showFamilyCard(Family family) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null || !Util.isActivityUseable(activity)) return;
        new FamilyCardDialog(activity, family).show();
    }

    /**
     * Hides the float window and releases its presenter, clears the session, then opens the login
     * screen with FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_NEW_TASK. On Android these flags
     * clear the existing task, so Back does not return to earlier screens.
     */
    @Override
    public void logout() {
        FloatWindowManager.getInstance().hideWindow();
        FloatWindowManager.getInstance().releasePresenter();
        AppSession.getInstance().clearSession();
        openActivityWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    public void openPhoneLogin() {
        openActivity(PhoneLoginActivity.class);
    }

    @Override
    public void openFamilyDetail(String family_id) {
        openActivityWithString(FamilyDetailCylActivity.class, family_id);
    }

    @Override
    public void openFamilyJoinCondition(Family family) {
        openActivityWithData(FamilyJoinConditionCylActivity.class, family);
    }

    /**
     * Returns false when there is no current activity, because instanceof is false for null.
     */
    @Override
    public boolean isMainActivityShowing() {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity instanceof MainActivity;
    }

    /**
     * A red packet being sent is always allowed. Otherwise its source must match the screen in
     * front: family needs the family chat, group the group chat, live either live screen, and chat
     * the ordinary ChatCylActivity, not its auth-mode variant. For example, a family packet while
     * SeeLiveCylActivity is in front returns false. A packet with no known source returns false,
     * and redPacket must be non-null.
     */
    @Override
    public boolean canOpenRedPacket(RedPacket redPacket) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (redPacket.isSendRedPacket()) return true;
        if (redPacket.isFromFamily()) {
            return activity instanceof FamilyChatCylActivity;
        } else if (redPacket.isFromGroup()) {
            return activity instanceof GroupChatCylActivity;
        } else if (redPacket.isFromLive()) {
            return activity instanceof SeeLiveCylActivity || activity instanceof StartLiveCylActivity;
        } else if (redPacket.isFromChat()) {
            return activity instanceof ChatCylActivity;
        }
        return false;
    }

    /**
     * 在当前页面显示分享弹窗
     *
     * @param shareParam 分享的参数
     */
    @Override
    public void showShareDialog(ShareParam shareParam) {
        // The current activity is read when the executor runs the task, so the dialog goes on
        // whichever activity is in front at that moment. Nothing is shown if that activity is not
        // usable.
        AppExecutors.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                if (!Util.isActivityUseable(activity)) return;
                ShareDialog shareDialog = new ShareDialog(activity, shareParam);
                shareDialog.show();
            }
        });

    }

    @Override
    public boolean isCallActive() {
        return AppSession.getInstance().isInCall();
    }

    /**
     * A null gift counts as blocked. While LantaRenActivity is in front, only gifts for which
     * isFullLantaRenGift is true can pass; every other case falls through to the base class rule.
     * The method is synchronized on this navigator.
     */
    @Override
    public synchronized boolean isGiftBlocked(Gift gift) {
        if (gift == null) return true;
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof LantaRenActivity) {
            if (!gift.isFullLantaRenGift()) return true;
        }
        return super.isGiftBlocked(gift);
    }

    /**
     * Profile links are handled here, and the method always returns true. Any non-empty open value
     * is first stored in the cache manager under open. For example, user_id 12 with open feed
     * opens the dynamics of user 12, and a user_id that is not a number ends handling with nothing
     * opened. With any other open value, or none, the profile opens when user_id is present. url
     * must be non-null.
     */
    @Override
    public boolean handleUrl(String url, String userId, ResultCallback resultCallback) {
        if (url.startsWith("app://users/profile")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String user_id = clientUrl.getQuery("user_id");
            String open = clientUrl.getQuery("open");
            if (!TextUtils.isEmpty(open)) {
                getCacheManager().putValue("open", open);
                if (TextUtils.equals(open, "feed")) {
                    UserForm form = new UserForm();
                    try {
                        form.setUserid(Integer.parseInt(user_id));
                    } catch (NumberFormatException e) {
                        return true;
                    }
                    openUserDynamic(form);
                    return true;
                }
            }
            if (!TextUtils.isEmpty(user_id)) {
                openUserProfile(Integer.parseInt(user_id));
            }
            return true;
        }
        // All other links go to the base class first. When the base class declines one, the main
        // screen opens instead, so false is never returned.
        if (super.handleUrl(url, userId, resultCallback)) return true;
        openActivity(MainActivity.class);
        return true;
    }
}
