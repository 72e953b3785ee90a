/*
 * Connects SquareView to the remote APIs for the square screen: it loads top menus, banners and
 * the user list, polls a television feed, and runs the speed dating and throw-ball flows, where
 * each error code leads to a close notice, a toast or an integer event on the default EventBus.
 * The constructor registers with EventBus2 under "interaction", and onDestroy cancels the poll
 * timer and unregisters. Polling runs as a loop: loadTelevisions appends each new batch, moves
 * lastTelevisionId forward and calls schedulePoll, whose timer then calls loadTelevisions again.
 * The static pollingEnabled flag can break that loop at either step.
 */
package app.square;

import event.EventBus2;
import event.EventSubscriber;

import util.DateUtils;

import executor.AppExecutors;

import android.os.CountDownTimer;
import android.text.TextUtils;

import c.y.l.m.yuanfen.R;

import app.api.ApiProvider;
import app.api.ChatRequestApi;
import app.api.ConfigApi;
import app.api.DialogApi;
import app.base.BaseAppPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AppMenusP;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.TelevisionsListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.Televisions;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.bravatro.kiwi.view.LoadingTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import mvp.BaseView;

/**
 * Define presenter at here
 */
public class SquarePresenter extends BaseAppPresenter implements EventSubscriber {

    public SquareView squareView;

    public ConfigApi televisionModel;
    public DialogApi speedDatingModel;
    public ChatRequestApi userModel;
    /**
     * Grows with every polled batch and is not cleared anywhere in this class; getTelevision
     * indexes straight into it.
     */
    public List<Televisions> televisions = null;
    /**
     * Cursor sent with each television request; it is null on the first request and afterwards
     * holds the id of the last item received.
     */
    public String lastTelevisionId;
    /**
     * At most one live timer is kept here, because schedulePoll cancels the previous one before
     * replacing it.
     */
    public CountDownTimer pollTimer;
    public String describe;
    /**
     * Static, so switching it off stops polling for every presenter instance in the process.
     */
    public static boolean pollingEnabled = true;
    /**
     * Remembers the speed dating target across a close notice or an opened session; it is set in
     * requestSpeedDating and also through the setter.
     */
    public String pendingTargetId;

    public SquarePresenter(SquareView squareView ){
        this.squareView = squareView;
        televisions = new ArrayList<>();
        televisionModel = ApiProvider.getConfigApi();
        speedDatingModel = ApiProvider.getDialogApi();
        userModel = ApiProvider.getChatRequestApi();
        // Paired with the unregister call in onDestroy; without it, onEvent would keep firing for
        // a finished screen.
        EventBus2.getInstance().register(SquarePresenter.class, "interaction", false, this);
    }

    public void animateMenu(TabMenu menu,LoadingTextView loadingTextView){
        squareView.animateMenu(menu,loadingTextView);
    }

    public void openMenu(TabMenu menu) {
        squareView.openMenu(menu);
    }

    /**
     * A single callback object reused by every loadUserList call: it passes the list to the view
     * and then ends the loading state that loadUserList started.
     */
    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true,this) {
        @Override
        public void dataCallback(UserListP p) {
            squareView.showUserList(p);
            squareView.requestDataFinish();
        }
    };

    public void requestSpeedDating(String targetId) {
        speedDatingModel.loadSpeedDatingList(targetId, new RequestDataCallback<SpeedDating>(false, true) {
            @Override
            public void dataCallback(SpeedDating speedDating) {

                // A null response posts event 6 and is then passed to checkCallbackData with the
                // second flag set; no session is opened on this path.
                if (speedDating == null) {
                    EventBus.getDefault().post(6);
                    checkCallbackData(speedDating, true);
                } else {
                    // Code -301 is checked before the general-error test, so it always produces a
                    // close notice and never the plain toast; the target is saved first so it is
                    // still available once the notice is handled.
                    if (speedDating.getError_code() == -301) {
                        pendingTargetId = targetId;
                        squareView.showCloseNotice("close_throw_ball", speedDating.getError_reason());
                    } else if (speedDating.isGeneralError()) {
                        squareView.showToast(speedDating.getError_reason());
                    } else if (speedDating.getTip_popup() != null) {
                        getDataManager().showTipPopup(speedDating.getTip_popup());
                    } else {
                        pendingTargetId = targetId;
                        // The response object is stored under "speed_dating_obj" before
                        // openSpeedDating runs, so it is already in place when the session is
                        // opened.
                        getAppController().putValue("speed_dating_obj", speedDating);
                        getDataManager().openSpeedDating(targetId);
                    }
                }
            }
        });
    }

    public void loadTopMenus(){
        televisionModel.loadAppMenus("home_top_nav", new RequestDataCallback<AppMenusP>() {
            @Override
            public void dataCallback(AppMenusP appMenusP) {
                if (checkCallbackData(appMenusP,true)){
                    if (appMenusP.getError() == 0){
                        List<TabMenu> menus = appMenusP.getApp_menus();
                        // A null or empty menu list is ignored, so the menus already on screen
                        // stay unchanged.
                        if (menus!=null&&!menus.isEmpty()){
                            squareView.showTopMenus(menus);
                        }
                    }else {
                        squareView.showToast(appMenusP.getError_reason());
                    }
                }
            }
        });

    }

    public void loadUserList() {
        // The progress shown here is closed by requestDataFinish in userListCallback.
        squareView.showProgress(R.string.loading, false, true);
        ApiProvider.getUserListApi().loadUserListDefault(userListCallback);
    }

    public void loadBanners(){
        televisionModel.loadBannerList(new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP bannerListP) {
                if (checkCallbackData(bannerListP,false)){
                    if (bannerListP.getError() == 0){
                        squareView.showBanners(bannerListP.getBanners());
                    }else{
                        squareView.showToast(bannerListP.getError_reason());
                    }
                }
            }
        });
    }

    public void loadTelevisions() {

        // When polling is disabled, this returns before any request is made and schedules nothing,
        // so the polling loop ends here.
        if (!pollingEnabled) return;

        televisionModel.loadTelevisions(lastTelevisionId, new RequestDataCallback<TelevisionsListP>(false, false, this) {
            @Override
            public void dataCallback(TelevisionsListP televisionsListP) {
                if (checkCallbackData(televisionsListP, false)) {
                    if (televisionsListP.getError() == 0) {
                        if (televisionsListP.getTelevisions() != null && !televisionsListP.getTelevisions().isEmpty()) {
                            // The id of the batch's last element becomes the next cursor; for a
                            // batch with ids 5, 6 and 7, the next request sends "7".
                            lastTelevisionId = String.valueOf(televisionsListP.getTelevisions().get(televisionsListP.getTelevisions().size() - 1).getId());
                            televisions.addAll(televisionsListP.getTelevisions());
                            squareView.onTelevisionsLoaded();
                        }
                        // The next poll is scheduled even when the batch is empty, using the
                        // server's update_time in seconds; after an error response nothing is
                        // scheduled and polling stops until loadTelevisions is called again.
                        schedulePoll(televisionsListP.getUpdate_time());
                    } else {
                        squareView.showToast(televisionsListP.getError_reason());
                    }
                }
            }

            @Override
            public void dataCallback(int i, TelevisionsListP televisionsListP) {
                super.dataCallback(i, televisionsListP);
                // A status of -1 schedules a retry after a fixed 10 seconds, so a failed request
                // does not end the polling loop.
                if (i == -1){
                    MLog.d("snn","televisions dataCallback  status :" + i);
                    schedulePoll(10);
                }
            }
        });
    }

    /**
     * 有一条消息需要弹窗
     */
    public void checkThrowBall() {
        ApiProvider.getDialogApi().loadThrowBallInfo("check", new RequestDataCallback<ThrowBallDialogInfo>(this) {
            @Override
            public void dataCallback(ThrowBallDialogInfo throwBallDialogInfo) {
                if (checkCallbackData(throwBallDialogInfo, false)) {
                    if (throwBallDialogInfo.isErrorNone()) {
                        // The description is saved every time the check succeeds, but event 20 is
                        // posted only when the response also carries a dialog id.
                        describe = throwBallDialogInfo.getDescribe();

                        if (!TextUtils.isEmpty(throwBallDialogInfo.getDialog_id())) {
                            EventBus.getDefault().post(20);
                        }
                    } else {
                        MLog.e("jdoe",throwBallDialogInfo.getError_reason());
                    }
                }
            }
        });
    }

    public void closeAndRequestSpeedDating(final String targetId) {
        // The existing dialog is closed first; only after the server confirms does this post event
        // 21 and retry speed dating with the same target, while any other result posts event 6.
        ApiProvider.getDialogApi().closeDialogRequest("close", new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol baseProtocol) {
                // The progress is hidden before the response is checked, so it also disappears
                // when the request fails.
                squareView.hideProgress();
                if (checkCallbackData(baseProtocol, false)) {
                    if (baseProtocol.isErrorNone()) {
                        EventBus.getDefault().post(21);
                        requestSpeedDating(targetId);
                    } else {
                        EventBus.getDefault().post(6);
                    }
                }
            }
        });
    }

    public void requestThrowBallInfo() {
        // The empty type string selects the plain load, unlike the "check" call in checkThrowBall;
        // the result is handled by throwBallCallback.
        ApiProvider.getDialogApi().loadThrowBallInfo("", throwBallCallback);
    }

    public RequestDataCallback throwBallCallback = new RequestDataCallback<ThrowBallDialogInfo>(this) {

        @Override
        public void dataCallback(ThrowBallDialogInfo throwBallDialogInfo) {
            if (checkCallbackData(throwBallDialogInfo, false)) {
                if (throwBallDialogInfo.isErrorNone()) {
                    // On success, events 20 and 6 are posted before the throw-ball dialog is
                    // shown.
                    EventBus.getDefault().post(20);
                    EventBus.getDefault().post(6);
                    getDataManager().showThrowBallDialog(throwBallDialogInfo);
                } else {
                    // Codes -302 and -303 each open a close notice with a different source tag;
                    // any other error posts event 6 and shows the reason as a toast.
                    if (throwBallDialogInfo.getError_code() == -302)
                        squareView.showCloseNotice("close_video_speed", throwBallDialogInfo.getError_reason());
                    else if (throwBallDialogInfo.getError_code() == -303)
                        squareView.showCloseNotice("close_voice_speed", throwBallDialogInfo.getError_reason());
                    else {
                        EventBus.getDefault().post(6);
                        squareView.showToast(throwBallDialogInfo.getError_reason());
                    }
                }
            }
        }
    };

    public void closeSpeedDating(final String targetId) {
        speedDatingModel.loadSpeedDating(targetId, "close", new RequestDataCallback<SpeedDating>(false, true) {
            @Override
            public void dataCallback(SpeedDating speedDating) {
                // The loading state ends before the result is checked, so it closes even when the
                // request fails.
                squareView.requestDataFinish();
                if (checkCallbackData(speedDating, false)) {
                    if (speedDating.getError() == 0) {
                        squareView.onSpeedDatingClosed(targetId);
                    } else {
                        squareView.showToast(speedDating.getError_reason());
                    }
                }
            }
        });
    }

    public void closeThrowBallSession(String id) {
        ApiProvider.getDialogApi().loadSpeedDating(id, "close", new RequestDataCallback<SpeedDating>(false, true) {
            @Override
            public void dataCallback(SpeedDating speedDating) {
                squareView.requestDataFinish();
                if (checkCallbackData(speedDating, true)) {
                    if (speedDating.getError() == 0) {
                        // Once the session is closed, throw-ball info is requested again and
                        // handled by throwBallCallback.
                        requestThrowBallInfo();
                    } else {
                        squareView.showToast(speedDating.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(String tag, List events) {
        // Only the first item of an "interaction" event is read. Closing the throw ball re-posts
        // event 21, and the newbie guide is moved onto the main thread because the event may
        // arrive on a different thread.
        if (events == null) return;
        if (TextUtils.equals(tag, "interaction")) {
            InterAction action = (InterAction) events.get(0);
            if (action.isCloseThrowBall()) {
                EventBus.getDefault().post(21);

            } else if (action.isCloseNewbieTaskGuide()) {
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        squareView.showNewbieTaskGuide();
                    }
                });
            }
        }
    }

    public void onStatus(int i) {

    }

    public void requestGroupChat(String p1_uid, String p2_uid) {
        userModel.requestGroupChat(p1_uid, p2_uid, new RequestDataCallback<GroupChat>() {
            @Override
            public void dataCallback(GroupChat groupChat) {
                if (checkCallbackData(groupChat, true)) {
                    if (groupChat.isSuccess()) {
                        getDataManager().openGroupChat(groupChat);
                    } else {
                        squareView.showToast(groupChat.getError_reason());
                    }
                }
            }
        });
    }

    public Televisions getTelevision(int position) {
        return televisions.get(position);
    }

    public CountDownTimer getPollTimer() {
        return pollTimer;
    }

    public void setPendingTargetId(String pendingTargetId) {
        this.pendingTargetId = pendingTargetId;
    }

    public String getPendingTargetId() {
        return this.pendingTargetId;
    }

    public List<Televisions> getTelevisions() {
        return televisions;
    }

    public boolean isBirthdayPopupShown() {
        // The key joins the user id with today's date, so the flag starts out false again for each
        // user on each new day; markBirthdayPopupShown writes the same key.
        return SPManager.getInstance().getBoolean("birthday" + getCurrentUser().getId() + DateUtils.today(), false);
    }


    public void markBirthdayPopupShown() {
        SPManager.getInstance().putBoolean("birthday" + getCurrentUser().getId() + DateUtils.today(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        EventBus2.getInstance().unregister(SquarePresenter.class);
    }


    public String getDescribe() {
        return describe;
    }

    public void schedulePoll(long sec) {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        // The duration is given in milliseconds: a sec of 10 fires after 10000 ms, and a sec of 0
        // finishes almost at once. onTick does nothing, so the only effect is the single onFinish.
        pollTimer = new CountDownTimer(1000 * sec, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // The flag is checked again when the timer finishes, because it may have been
                // switched off during the wait.
                if (!pollingEnabled) {
                    pollTimer.cancel();
                    pollTimer = null;
                } else {
                    loadTelevisions();
                }
            }
        }.start();
    }

    public boolean shouldShowRedpacketGuide() {
        // Reads the last time the guide was shown for this user and compares it with now; this
        // method reads the time but never writes it.
        long lastTime = SPManager.getInstance().getLong("last_show_redpacket_guide_time"+getCurrentUser().getId());
        return DateUtils.isNewDay(System.currentTimeMillis(),lastTime);
    }

    @Override
    public BaseView getIView() {
        // Hands the base presenter its view.
        return squareView;
    }
}
