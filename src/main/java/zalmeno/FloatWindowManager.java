/*
 * Keeps one process-wide floating window for a voice room, holding the room's LantaRenPresenter
 * while the room page is closed. requestFloatWindow checks overlay permission before showWindow
 * builds the window and stores the presenter in the app controller. setPresenter must come first,
 * because showWindow reads the room info from the presenter. Tapping the window rejoins the room,
 * while its close button leaves the room and releases the presenter. While floating, it listens
 * for call events to show a top call banner and hands over to a new call dialog when one arrives.
 */
package zalmeno;

import floatwindow.FloatWindowBuilder;
import floatwindow.PermissionCallback;
import floatwindow.PermissionChecker;

import session.AppSession;

import call.CallEventListener;

import executor.AppExecutors;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.MusicManageUtil;
import com.app.util.Util;
import com.module.lantaren.R;
import com.yhao.floatwindow.FloatActivity;
import com.bravatro.kiwi.view.VideoTopDialogView;

import app.base.ImageLoader;

import app.api.ApiFactory;
import app.api.ApiProvider;

import lantaren.LantaRenPresenter;

/**
 * 全局悬浮窗管理器，管理房间的悬浮窗口显示
 */
public class FloatWindowManager {

    /**
     * Created on the first getInstance call; the callbacks in this class reach that same object
     * through getInstance or this.
     */
    public static FloatWindowManager instance;
    /**
     * isShowing tracks only the window view and is cleared by hideWindow. isFloating tracks
     * whether the room lives in the window and is cleared only by releasePresenter.
     */
    public boolean isShowing = false;
    public boolean isFloating = false;
    public LantaRenPresenter presenter;
    /**
     * Set by the room page while it is open; close finishes it when the room is not floating.
     */
    public BaseActivity activity = null;
    public VideoTopDialogView topView;
    public ExitCallback exitCallback;
    public StopListener stopListener;
    public ImageLoader imageLoader = new ImageLoader(-1);
    private CallEventListener callEventListener;

    /**
     * 离开接口
     */
    public interface ExitCallback {
        void onExit();
    }

    public interface StopListener {
        void onStopped();
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) instance = new FloatWindowManager();
        return instance;
    }

    /**
     * 判断房间是否处于活动状态（悬浮窗或房间页面）
     */
    public boolean isActive() {
        // The room counts as active when either the floating window holds it or a room page is
        // registered.
        return isFloating || activity != null;
    }

    public void requestFloatWindow() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) return;
        // Without overlay permission a permission flow starts, and the window is shown only if the
        // permission is granted.
        if (PermissionChecker.checkPermission(context)) {
            showWindow();
        } else {
            FloatActivity.uH0(context, new PermissionCallback() {
                @Override
                public void onSuccess() {
                    MLog.d("milo", "请求悬浮窗权限成功");
                    showWindow();
                }

                @Override
                public void onFail() {
                    MLog.d("milo", "请求悬浮窗权限失败");
                    // On refusal the presenter is dropped without leaving the room, unlike
                    // releasePresenter.
                    hideWindow();
                    presenter = null;
                }
            });
        }
    }

    /**
     * 显示悬浮窗
     */
    public final void showWindow() {
        // The icon comes from presenter.getRoomInfo(), so a presenter must be set before this
        // runs.
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) return;
        int layoutId = R.layout.layout_float_voice_room;
        View floatWindowView = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView ivIcon = floatWindowView.findViewById(R.id.iv_window_avatar);
        ImageView ivClose = floatWindowView.findViewById(R.id.iv_window_close);
        // 加载房间图标
        imageLoader.showImageFast(presenter.getRoomInfo().getAvatar_url(), ivIcon);
        //添加悬浮窗口点击回调
        floatWindowView.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
        //构建悬浮窗口
        isShowing = true;
        isFloating = true;
        // The 60dp square starts 77dp from the right edge and 190dp from the bottom. For example,
        // a 1080px-wide screen at density 3 gives x = 1080 - 231 = 849px, leaving 51px to the
        // right of the 180px window.
        FloatWindowBuilder.create(context)
                .setView(floatWindowView)
                .setWidth(Util.dip2px(60.0F))
                .setHeight(Util.dip2px(60.0F))
                .setX(DisplayHelper.getWidthPixels() - Util.dip2px(77.0F))
                .setY(DisplayHelper.getHeightPixels() - Util.dip2px(190.0F))
                .setMargin(3, 15, 15)
                .setAnimation(500L, new BounceInterpolator())
                .setDesktopShow(true)
                .setTag("floatwindow_voice_room")
                .build();
        // 设置presenter保存在全局变量中
        presenter.getAppController().putValue("voice_room_presenter", presenter);
        // The presenter is stored under "voice_room_presenter", the key that releasePresenter
        // later clears.
        presenter.onFloatWindowShown();
    }

    /**
     * 隐藏悬浮窗
     */
    public void hideWindow() {
        // Hides the window by the tag given in showWindow; presenter and isFloating are left
        // untouched.
        FloatWindowBuilder.hideByTag("floatwindow_voice_room");
        isShowing = false;
    }

    /**
     * 点击回调
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The close button hides the window, leaves the room, releases the presenter and then
            // stops music playback.
            if (v.getId() == R.id.iv_window_close) {
                hideWindow();
                releasePresenter();
                // 关闭音乐
                MusicManageUtil.Companion.getInstance().release();
                return;
            }
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity == null) return;
            Context context = RuntimeData.getInstance().getContext();
            if (context == null) return;
            MLog.d("milo", "isRunningForeground:" + BaseUtil.isRunningForeground(context) + " activity:" + activity);
            // 判断应用是否处于前台
            if (BaseUtil.isRunningForeground(context)) {
                hideWindow();
                // 退出
                if (exitCallback != null) exitCallback.onExit();
                ApiProvider.getApiRegistry().joinLantaRenById(presenter.getRoomId());
            } else {
                // 应用回到前台
                BaseUtil.setTopApp(context, true);
            }
        }
    };

    /**
     * 动态通话收到新电话回调
     */
    public AppSession.DialogListener callDialogListener = new AppSession.DialogListener() {
        @Override
        public void onDialogChanged(AgoraDialog dialog) {
            // A new call dialog first ends the floating room, and the dialog itself is shown 300ms
            // later.
            FloatWindowManager.getInstance().hideWindow();
            FloatWindowManager.getInstance().releasePresenter();
            if (dialog != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            // The listener is cleared before the dialog is shown, so this handover
                            // runs once.
                            AppSession.getInstance().setDialogListener(null);
                            AppSession.getInstance().showDialog(dialog, true);
                        }
                    }
                }, 300);
            }
        }
    };


    public void registerDialogListener() {
        AppSession.getInstance().setDialogListener(callDialogListener);
    }

    public void setStopListener(StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void subscribeCallEvents() {
        // 悬浮窗开始订阅互动呼叫事件
        if (presenter != null) presenter.setCallback(null);
        // callEventListener is never reset, so repeated calls never register a second listener.
        if (callEventListener != null) return;
        callEventListener = new CallEventListener() {
            @Override
            public void onCallEvent(AgoraDialog dialog) {
                if (dialog == null) return;

                // A rejected, cancelled, closed or timed-out call dismisses the banner only if the
                // banner shows that same dialog.
                if (dialog.isReject() || dialog.isCancel() || dialog.isClose() || dialog.isTimeout()) {
                    if (topView != null && topView.isSameDialog(dialog)) {
                        topView.dismissDialog();
                    }
                } else {
                    // The other party is the receiver when the user placed the call, and the
                    // sender otherwise.
                    User caller = dialog.isICall() ? dialog.getReceiver() : dialog.getSender();
                    final AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                    if (caller == null || currentActivity == null) return;
                    // The banner is built and attached on the main executor.
                    AppExecutors.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            topView = new VideoTopDialogView(currentActivity);
                            // Each new banner replaces the exit callback, so tapping the window
                            // closes the current banner.
                            FloatWindowManager.getInstance().setExitCallback(new ExitCallback() {
                                @Override
                                public void onExit() {
                                    if (topView != null && topView.isDialogShowing()) {
                                        topView.closeDialog(true);
                                    }
                                }
                            });
                            // Closing the banner also ends the floating room and releases its
                            // presenter.
                            topView.setCallBack(new VideoTopDialogView.CloseCallback() {
                                @Override
                                public void onClose() {
                                    hideWindow();
                                    releasePresenter();
                                }
                            });
                            topView.attachTo(R.layout.layout_video_top_tip, currentActivity);
                            topView.setSence(3);
                            topView.bindDialog(dialog);
                        }
                    });
                }
            }
        };
        AppSession.getInstance().addCallEventListener(callEventListener);
    }

    public void notifyStopped() {
        if (stopListener != null) stopListener.onStopped();
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void close() {
        // Ends whichever form the room is in: the floating window with its presenter, or the open
        // room page.
        if (isFloating) {
            hideWindow();
            releasePresenter();
        } else {
            if (activity != null) {
                activity.finish();
                activity = null;
            }
        }
    }

    public void setPresenter(LantaRenPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 释放presenter
     */
    public void releasePresenter() {
        // isFloating is cleared even when there is no presenter or room; leaving and cleanup
        // happen only when a room exists.
        isFloating = false;
        if (presenter != null && presenter.getRoom() != null) {
            presenter.leaveRoom(presenter.getRoom().getId());
            presenter.onDestroy();
            presenter = null;
            // Clears "voice_room_presenter", the key that showWindow fills.
            ApiFactory.createRoomApi().putValue("voice_room_presenter", null);
        }
    }

}
