/*
 * Implements the BeautyController interface by feeding each camera texture frame from a
 * FuTextureCamera through an FURenderer, and by handing out an AgoraSurfaceView that shares the
 * camera's EGL context. The renderer and camera are created lazily on the first
 * createLocalSurfaceview call. setFaceunityPreview and setOnFUControlListener pass the camera and
 * renderer as they stand, so they belong after that call. The capture callbacks write the camera's
 * running state and the time of the latest frame into the room API's stored values, and
 * faceunityCameraIsReadyRelease and cameraReTryPermissions read those values back. start and stop
 * only flip the camera's isRun flag.
 */
package com.faceunity;

import app.api.ApiFactory;
import app.video.render.VideoManager;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import com.app.activity.CoreActivity;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.util.Util;
import com.faceunity.app.activity.BeautyOptionsSettingActivity;
import com.faceunity.app.fu.FuTextureCamera;
import com.faceunity.ui.BeautyControlView;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.MediaIO;

import beauty.BeautyController;

/**
 * @Description:美颜组件接口实现类
 */
public class BeautyImp implements BeautyController {

    private FuTextureCamera mFuTextureCamera;
    private FURenderer mFURenderer;
    private static final String FACEUNITY_CAMERA_STATUS = "FACEUNITY_CAMERA_STATUS";
    private static final String FACEUNITY_CAMERA_DATA_UPDATE_TIME = "FACEUNITY_CAMERA_DATA_UPDATE_TIME";
    /**
     * Set to true only by onCameraError with code 2; nothing in this class sets it back to false.
     */
    private boolean cameraUsedByOtherApp = false;

    private void initFURenderer(Context context) {
        mFURenderer = new FURenderer.Builder(context)
                .maxFaces(1)
                .inputTextureType(1)
                .build();
    }

    /**
     * 保存faceunity摄像头是否正在运行
     */
    private void setFaceunityCameraStatus(boolean set) {
        // The value is true once capture starts and false after an open failure or a capture
        // close.
        ApiFactory.createRoomApi().putValue(FACEUNITY_CAMERA_STATUS, set);
    }

    /**
     * Runs on every texture frame, so the stored time always tracks the most recent frame.
     */
    private void updateCameraDataStatus() {
        long currentTime = System.currentTimeMillis();
        ApiFactory.createRoomApi().putValue(FACEUNITY_CAMERA_DATA_UPDATE_TIME, currentTime);
    }

    @Override
    public boolean cameraReTryPermissions(boolean anchor) {
        // Only anchors are checked; for anyone else the method returns false.
        if (anchor) {
            long currentTime = System.currentTimeMillis();
            Long dataTime = (Long) ApiFactory.createRoomApi().getStoredValue(FACEUNITY_CAMERA_DATA_UPDATE_TIME, false);
            // Until a first frame has stored a time, no stall is reported.
            if (null == dataTime) {
                return false;
            }
            if (dataTime > 0) {
                // Example: last frame stored at 10,000 ms and now 11,500 ms gives 1,500 > 1,000,
                // so the camera is resumed and true returned; at 10,800 ms it returns false.
                if (currentTime - dataTime > 1000) {
                    if (null != mFuTextureCamera && mFuTextureCamera.isRun) {
                        try {
                            // Exceptions from the resume are swallowed so that the stall is still
                            // reported as true.
                            mFuTextureCamera.onResume();
                        } catch (Exception ignore) {
                        }
                    }
                    return true;//超过1秒未收到摄像头数据
                }
            }
        }
        return false;
    }

    @Override
    public SurfaceView createLocalSurfaceview() {
        Context context = RuntimeData.getInstance().getContext();
        if (null == context) {
            return null;
        }
        // The renderer is built once; the static beauty parameters are initialised before the
        // builder runs.
        if (null == mFURenderer) {
            FURenderer.initBeautyParameter();
            initFURenderer(context);
        }
        // Locking on this instance means concurrent callers share a single camera, but each call
        // still returns a new surface view.
        synchronized (this) {
            if (null == mFuTextureCamera) {
                mFuTextureCamera = new FuTextureCamera(context, 640, 360);
                mFuTextureCamera.setOnCaptureListener(new FuTextureCamera.OnCaptureListener() {
                    @Override
                    public int onTextureBufferAvailable(int texture, byte[] cameraNV21Byte, int cameraTextureWidth, int cameraTextureHeight) {
                        // The timestamp is written before drawing, so a frame counts as received
                        // even if rendering it fails.
                        updateCameraDataStatus();
                        // The capture listener returns whatever the renderer's draw call returns
                        // for this frame.
                        return mFURenderer.onDrawFrame(cameraNV21Byte, texture,
                                cameraTextureWidth, cameraTextureHeight);
                    }

                    @Override
                    public void onCapturerStarted() {
                        MLog.i("beauty", "onCapturerStarted() called");
                        mFURenderer.onSurfaceCreated();
                        setFaceunityCameraStatus(true);
                    }

                    @Override
                    public void onCapturerStopped() {
                        MLog.i("beauty", "onCapturerStopped() called");
                        mFURenderer.onSurfaceDestroyed();
                    }

                    @Override
                    public void onCameraSwitched(int cameraId, int orientation) {
                        MLog.i("beauty", "onCameraSwitched() called with: facing = [" + cameraId + "], orientation = [" + orientation + "]");
                        mFURenderer.onCameraChange(cameraId, orientation);
                    }

                    @Override
                    public void onCameraError(int errorCode) {
                        MLog.i("beauty", "onCameraError()" + errorCode);
                        // Only error code 2 sets the flag; other codes are only logged.
                        if (errorCode == 2) {
                            cameraUsedByOtherApp = true;
                        }
                    }

                    @Override
                    public void onCameraOpenFailed(String msg) {
                        MLog.i("beauty", "onCameraOpenFailed()");
                        setFaceunityCameraStatus(false);
                    }

                    @Override
                    public void onCaptureClose() {
                        MLog.i("beauty", "onCaptureClose() ");
                        setFaceunityCameraStatus(false);
                    }

                });
            }
            AgoraSurfaceView localSurfaceView = new AgoraSurfaceView(context);
            // Initialising with the camera's EGL context lets the view consume the camera's GL
            // textures as 2D texture buffers.
            localSurfaceView.init(mFuTextureCamera.getEglContext());
            localSurfaceView.setBufferType(MediaIO.BufferType.TEXTURE);
            localSurfaceView.setPixelFormat(MediaIO.PixelFormat.TEXTURE_2D);
            return localSurfaceView;
        }
    }

    @Override
    public boolean faceunityCameraIsReadyRelease() {
        // A missing value or a failed read counts as not running, which makes the method return
        // true.
        Boolean status = false;
        try {
            status = (Boolean) ApiFactory.createRoomApi().getStoredValue(FACEUNITY_CAMERA_STATUS, false);
            status = null == status ? false : status;
        } catch (Exception ignore) {
            status = false;
        }
        MLog.r("faceunityCameraIsReadyRelease:" + !status);
        return !status;
    }

    public void gotoBeautySetting() {
        // Navigation happens only when the current activity passes Util.isActivityUseable.
        if (!Util.isActivityUseable((CoreActivity) RuntimeData.getInstance().getCurrentActivity())) {
            return;
        }
        ApiFactory.createRoomApi().navigateToTitled(BeautyOptionsSettingActivity.class, "");
    }

    @Override
    public boolean isCameraUsedByOtherApp() {
        return cameraUsedByOtherApp;
    }

    @Override
    public void setFaceunityPreview(IVideoSink sink, int renderMode, boolean mirror, SurfaceView surfaceView, int zorder, int action) {
        VideoManager.getInstance().startCustomRender(mFuTextureCamera, sink, renderMode, mirror, surfaceView, zorder, action);
    }

    @Override
    public void setOnFUControlListener(View beautyControlView) {
        if (beautyControlView instanceof BeautyControlView) {
            ((BeautyControlView) beautyControlView).setOnFUControlListener(mFURenderer);
        }
    }

    @Override
    public void switchFacingFont() {
        if (null != mFuTextureCamera) {
            // Switches only when the front camera is not already active, so repeated calls leave
            // it on the front camera.
            if (!mFuTextureCamera.isFacingFront()) {
                mFuTextureCamera.switchCameraFacing();
            }
        }
    }

    @Override
    public void switchBeautyCamera() {
        if (null != mFuTextureCamera) {
            mFuTextureCamera.switchCameraFacing();
        }
    }

    @Override
    public void start() {
        if (null != mFuTextureCamera) {
            mFuTextureCamera.isRun = true;
        }
    }

    @Override
    public void stop() {
        if (null != mFuTextureCamera) {
            mFuTextureCamera.isRun = false;
        }
    }

}
