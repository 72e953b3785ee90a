/*
 * Shows a local camera preview together with the beauty control panel. Three hundred milliseconds
 * after setup it requests permissions. Once the camera and record-audio permissions are confirmed,
 * it initialises VideoManager with the app's Agora id and this activity as listener, then asks the
 * presenter's BeautyController for a surface view to attach and render into. With permission,
 * closing takes two steps: finish only marks the preview stopped, and the activity actually closes
 * when status 34 arrives. onDestroy saves the panel settings and then stops and releases
 * VideoManager.
 */
package com.faceunity.app.activity;

import permission.DeniedPermission;
import permission.PermissionCallback;
import permission.PermissionManager;

import permissionutil.PermissionChecker;

import app.video.render.VideoManager;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import app.base.BasePresenter;

import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.util.StatusBarHelper;
import com.faceunity.R;
import com.faceunity.app.iview.IBeautyOptionsSettingView;
import com.faceunity.app.presenter.BeautyOptionsSettingPresenter;
import com.faceunity.ui.BeautyControlView;

import io.agora.rtc.mediaio.IVideoSink;

import java.util.List;

import rtc.AgoraEventListener;
import rtc.AgoraEventDispatcher;
import rtc.AgoraStatusInfo;

import beauty.BeautyController;

public class BeautyOptionsSettingActivity extends BaseActivity implements IBeautyOptionsSettingView, AgoraEventListener {

    private RelativeLayout videoViewContainer;
    private Handler handler = new Handler();
    private BeautyOptionsSettingPresenter presenter;
    private SurfaceView localSurfaceview;
    private BeautyControlView beautyControlView;
    /**
     * Set only after both permissions pass the re-check; it decides whether finish closes at once
     * or waits for status 34.
     */
    private boolean hasVideoPermission = false;

    @Override
    public void addViewAction() {
        findViewById(R.id.iv_title_back).setOnClickListener(onClickListener);
        // The permission request is deferred by 300 ms instead of running inside addViewAction.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestPermissions();
            }
        }, 300);
    }

    private void previewSelf() {
        BeautyController anchorImp = presenter.getAnchorImp();
        // Removing the previous view keeps repeated calls, such as those from onResume, from
        // stacking several previews in the container.
        if (null != localSurfaceview && videoViewContainer != null) {
            videoViewContainer.removeView(localSurfaceview);
        }
        localSurfaceview = anchorImp.createLocalSurfaceview();
        if (null != localSurfaceview && videoViewContainer !=null) {
            anchorImp.setOnFUControlListener(beautyControlView);
            videoViewContainer.addView(localSurfaceview);
            // The cast requires the view returned by the controller to implement IVideoSink.
            anchorImp.setFaceunityPreview((IVideoSink) localSurfaceview, 1, false, null, -1, 0);
        }
    }

    /**
     * 启动美颜
     */
    private void startBeauty() {
        // Runs on every startBeauty call, including the ones onResume makes after the camera was
        // taken by another app.
        VideoManager.getInstance().init(RuntimeData.getInstance().getAppConfig().agoraId, this);
        previewSelf();
    }

    @Override
    public void agoraStatus(int status, int code, String msg) {
        // Status 34 closes the activity through super.finish, skipping the teardown in the
        // overridden finish; the listener is detached only now that the event has arrived.
        if (status == 34) {
            VideoManager.getInstance().removeEventListener(this);
            super.finish();
        }
    }

    @Override
    public void agoraStatus(int status, int code, String msg, AgoraStatusInfo info) {
        AgoraEventDispatcher.handleStatus(this, status, code, msg, info);
    }

    /**
     * Without video permission the activity closes at once. With it, this only marks the preview
     * stopped; super.finish is not called here but on the preview-stopped event (status 34).
     */
    @Override
    public void finish() {
        if (!hasVideoPermission) {
            super.finish();
            return;
        }
        VideoManager.getInstance().setPreviewStopped(true);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new BeautyOptionsSettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_beauty_options_setting);
        super.onCreateContent(savedInstanceState);
        StatusBarHelper.fullScreen(this);
        videoViewContainer = (RelativeLayout) findViewById(R.id.video_view_container);
        beautyControlView = (BeautyControlView) findViewById(R.id.beauty_control_view);
    }

    @Override
    public void onDestroy() {
        // Panel settings are saved before the preview is torn down; the preview is stopped before
        // super.onDestroy and VideoManager is released after it.
        if (null != beautyControlView) {
            beautyControlView.save();
        }
        VideoManager.getInstance().stopPreview();
        super.onDestroy();
        VideoManager.getInstance().release();
        if (null != videoViewContainer) {
            videoViewContainer.removeView(localSurfaceview);
            localSurfaceview = null;
            videoViewContainer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BeautyController anchorImp = presenter.getAnchorImp();
        // If another app took the camera, the whole preview is rebuilt; otherwise only the control
        // panel is resumed.
        if (null != anchorImp && anchorImp.isCameraUsedByOtherApp()) {
            startBeauty();
        } else {
            beautyControlView.onResume();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch anywhere on the screen hides the panel's bottom layout.
        if (beautyControlView.isShown()) {
            beautyControlView.hideBottomLayoutAnimator();
        }
        return super.onTouchEvent(event);
    }

    public void requestPermissions() {
        PermissionManager.getInstance().requestPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int code) {
                PermissionChecker permissionChecker = new PermissionChecker();
                // Both permissions are checked again even after the granted callback; if either is
                // missing, a toast asks the user to enable camera and recording in permission
                // settings.
                if (permissionChecker.checkPermissions(getBaseContext(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    hasVideoPermission = true;
                    startBeauty();
                }else {
                    showToast("请在权限管理中开启相机和录音相关权限！");
                }
            }

            @Override
            public void onForceDenied(int code) {
                // hasVideoPermission is still false here, so this finish closes the activity at
                // once.
                finish();
            }

            @Override
            public void onPermissionsDenied(int code, List<DeniedPermission> deniedPermissions) {

            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_title_back) {
                // Goes through the overridden finish, so with permission the screen closes only
                // after status 34.
                finish();
            }
        }
    };

}
