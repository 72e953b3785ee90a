/*
 * Shows a full-screen pre-live dialog with a local camera preview, optional beauty controls and a
 * three-second countdown before going live. The constructor builds the window and views, registers
 * this dialog as the session listener and attaches the presenter; initViews and onAttach read the
 * presenter field, so it must already be set by createPresenter. A permission grant leads to
 * prepareLive, which loads a plugin, initialises VideoManager and adds the preview surface.
 * Tapping start runs the countdown and hands off to the presenter; onRoomCreated saves the room
 * and closes, and dismiss tears down the timer, preview and engine.
 */
package c.y.l.m.live.dialog;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import permissionutil.PermissionChecker;

import prepare.PrepareView;
import prepare.SealDialog;

import call.CallEventListener;

import plugin.PluginManager;

import session.AppSession;

import android.Manifest;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BasePresenter;
import app.video.render.VideoManager;

import c.y.l.m.live.R;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Room;
import com.app.plugin.PluginB;
import com.faceunity.ui.BeautyControlView;

import io.agora.rtc.mediaio.IVideoSink;

import java.util.List;

import agoraevent.AgoraEventListener;

import dialog.BaseContainerView;
import basedialog.ConfirmDialog;

import widget.OnNormalClickListener;

import beauty.BeautyController;

public class LivePrepareDialogCyl extends BaseContainerView implements PrepareView, AgoraEventListener, CallEventListener {

    /**
     * Kept so the confirm and notice dialogs can be built with the same context.
     */
    public Context context;

    public View closeView;
    public View optionsView;
    public View beautyView;
    public View prepareLiveView;

    public TextView countDownView;

    public BeautyControlView beautyControlView;

    // 预览
    public RelativeLayout videoViewContainer;
    public SurfaceView previewSurface;

    public ConfirmDialog noticeDialog;
    public SealDialog presenter;

    /**
     * Set only in onRoomCreated; while true, dismiss stops the preview but leaves VideoManager
     * unreleased so the live session can carry on.
     */
    public boolean liveStarted = false;

    /**
     * Held so dismiss can cancel a running countdown; otherwise onFinish would still reach the
     * presenter after the dialog is gone.
     */
    private CountDownTimer countDownTimer;

    public LivePrepareDialogCyl(Context context, int resStyle) {
        super(context, resStyle);
        // Title confirm listener; created but never attached to a dialog
        new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm(String text, String data) {
                if (!TextUtils.isEmpty(text)) {
                    presenter.getRoomModel().setTitle(text);
                }
                dismiss();
            }

            @Override
            public void onCancel(String data) {
                dismiss();
            }

        };
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_live_prepare_cyl, null));

        // Fills the screen with no dimming so the camera preview sits directly behind the
        // controls.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);
        // Back and outside touches cannot close it, so leaving goes through the close button,
        // which notifies the presenter before dismissing.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        this.context = context;
        // Views must exist before the session listener and presenter attach, since their callbacks
        // touch these views.
        initViews();
        AppSession.getInstance().setSessionListener(this);
        presenter.onAttach();
    }

    public LivePrepareDialogCyl(Context context) {
        this(context, R.style.bottom_dialog);
    }

    /**
     * The beauty entry and panel are shown only when the presenter supplies a BeautyController.
     * Close and start begin disabled and are re-enabled after 3000 ms.
     */
    public final void initViews() {
        closeView = findViewById(R.id.iv_close);
        optionsView = findViewById(R.id.ll_options);
        beautyView = findViewById(R.id.ll_beauty);
        prepareLiveView = findViewById(R.id.ll_prepare_live);
        countDownView = (TextView) findViewById(R.id.tv_count_down_timer);

        closeView.setOnClickListener(clickListener);
        beautyView.setOnClickListener(clickListener);
        prepareLiveView.setOnClickListener(clickListener);

        beautyControlView = (BeautyControlView) findViewById(R.id.beauty_control_view);
        if (presenter.getAnchorImp() != null) {
            beautyControlView.onResume();
            beautyView.setVisibility(View.VISIBLE);
        } else {
            beautyControlView.setVisibility(View.GONE);
            beautyView.setVisibility(View.GONE);
        }

        videoViewContainer = (RelativeLayout) findViewById(R.id.video_view_container);
        closeView.setEnabled(false);
        prepareLiveView.setEnabled(false);
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Close is re-enabled only if the dialog is still showing; the start button is
                // re-enabled either way.
                if (closeView != null && LivePrepareDialogCyl.this.isShowing()) {
                    closeView.setEnabled(true);
                }
                if (prepareLiveView != null) {
                    prepareLiveView.setEnabled(true);
                }
            }
        }, 3000);
    }

    /**
     * Counts 3000 ms in 1000 ms ticks and shows millisUntilFinished / 1000 truncated, so 2999 ms
     * displays 2. Each call replaces the field with a new timer, which is why the start click
     * makes its button unclickable first.
     */
    public void startCountDown() {
        countDownTimer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                presenter.onCountDownFinished();
            }
        }.start();
    }

    /**
     * Confirm closes this prepare dialog; cancel is reported to the presenter instead.
     */
    public ConfirmDialog.ConfirmDialogListener confirmListener = new ConfirmDialog.ConfirmDialogListener() {

        @Override
        public void onConfirm(String content, String data) {
            dismiss();
        }

        @Override
        public void onCancel(String data) {
            presenter.onConfirmCancel();
        }

    };

    @Override
    public void showConfirmDialog(String msg) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, msg, "", confirmListener);
        confirmDialog.setCancelText("取消");
        confirmDialog.setCancelTextColor(getContext().getResources().getColor(R.color.other_color));
        confirmDialog.setConfirmText("确定");
        confirmDialog.setConfirmTextColor(0xff9543fe);
        confirmDialog.setContentGravity(0);
        confirmDialog.show();
    }

    @Override
    public void showLiveNotice(Room room) {
        if (room == null) {
            return;
        }
        // Built once with the notice layout and no listener; later calls only swap in the new
        // notice text before showing it again.
        if (noticeDialog == null) {
            noticeDialog = new ConfirmDialog(context, R.layout.dialog_live_notice_cyl, room.getLive_notice(), null);
        } else {
            noticeDialog.setContent(room.getLive_notice());
        }
        noticeDialog.show();
    }

    @Override
    public void resetPrepareState(Room room) {
        if (prepareLiveView != null) {
            prepareLiveView.setClickable(true);
        }
        if (countDownView != null) {
            countDownView.setVisibility(View.GONE);
        }
    }

    /**
     * When loadPlugin returns false, a progress indicator is shown and the callback retries
     * prepareLive once a non-null plugin arrives, unless the dialog is detached by then. When it
     * returns true, the engine is initialised with the configured agoraId and this as listener,
     * then the preview is attached.
     */
    public final void prepareLive() {
        if (!PluginManager.getInstance().loadPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB object) {
                if (isDetached()) {
                    return;
                }
                if (object != null) {
                    prepareLive();
                }
            }
        })) {
            showProgress();
        } else {
            hideProgress();
            VideoManager.getInstance().init(RuntimeData.getInstance().getAppConfig().agoraId, 1, this);
            setupPreviewSurface();
        }
    }

    /**
     * With a BeautyController the surface comes from it and is fed frames through
     * setFaceunityPreview; otherwise VideoManager creates and previews it directly. A null surface
     * leaves the container empty.
     */
    public final void setupPreviewSurface() {
        BeautyController anchorImp = presenter.getAnchorImp();
        if (anchorImp != null) {
            //美颜
            previewSurface = anchorImp.createLocalSurfaceview();
        } else {
            previewSurface = VideoManager.getInstance().createRendererView();
        }
        if (previewSurface == null) {
            return;
        }
        if (anchorImp != null) {
            anchorImp.switchFacingFont();
            anchorImp.setOnFUControlListener(beautyControlView);
            videoViewContainer.addView(previewSurface);
            // The cast requires the surface from createLocalSurfaceview to implement IVideoSink,
            // or it throws ClassCastException.
            anchorImp.setFaceunityPreview((IVideoSink) previewSurface, 1, false, null, -1, 0);
        } else {
            videoViewContainer.addView(previewSurface);
            VideoManager.getInstance().startLocalPreview(previewSurface, 1, false);
        }

    }

    /**
     * The beauty entry hides the options row and shows the beauty panel only when a controller
     * exists; the start entry blocks repeat taps before starting the countdown.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.iv_close) {
                onCloseClicked();
            } else if (v.getId() == R.id.ll_beauty) {
                optionsView.setVisibility(View.GONE);
                if (presenter.getAnchorImp() != null) {
                    beautyControlView.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.ll_prepare_live) {
                prepareLiveView.setClickable(false);
                startCountDown();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (beautyControlView.getVisibility() == View.VISIBLE) {
            beautyControlView.setVisibility(View.GONE);
            optionsView.setVisibility(View.VISIBLE);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onPermissionRetry(String text) {
        requestCameraPermission();
    }

    /**
     * A grant is checked again for both CAMERA and RECORD_AUDIO before preparing, since the
     * callback alone does not prove both are held. A forced denial closes the dialog; an ordinary
     * denial does nothing.
     */
    public void requestCameraPermission() {
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {

            @Override
            public void onPermissionsGranted(int requestCode) {
                if (new PermissionChecker().checkPermissions(getContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    System.out.println("xiaoming  真的有权限");
                    prepareLive();
                } else {
                    showToast("请在权限管理中开启相机和录音相关权限！");
                }
            }

            @Override
            public void onForceDenied(int requestCode) {
                dismiss();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<DeniedPermission> perms) {

            }
        });

    }

    @Override
    public synchronized void dismiss() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        VideoManager.getInstance().stopPreview();
        if (!liveStarted) {
            VideoManager.getInstance().release();
        }
        AppSession.getInstance().setSessionListener(null);
        super.dismiss();
        if (videoViewContainer != null) {
            videoViewContainer.removeAllViews();
            previewSurface = null;
        }
    }

    public void close() {
        dismiss();
    }

    @Override
    public void onCloseClicked() {
        presenter.onCloseRequested();
        dismiss();
    }

    @Override
    public void agoraStatus(int status, int what, String data) {
    }

    @Override
    public void onAgoraDialog(AgoraDialog dialog) {

    }

    @Override
    public void onRoomCreated(Room room) {
        presenter.getRoomModel().saveRoom(room);
        liveStarted = true;
        close();
    }

    @Override
    public BasePresenter createPresenter() {
        if (presenter == null) {
            presenter = new SealDialog(this);
        }
        return presenter;
    }

}
