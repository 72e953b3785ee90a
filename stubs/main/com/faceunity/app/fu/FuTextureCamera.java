/*
 * Stand-in for FaceUnity's texture camera for Agora (com.faceunity.app.fu.FuTextureCamera, from
 * the FaceUnity + Agora demo), a camera device that no registry serves. It opens no camera. It is
 * the custom video source the engine starts and stops: started, it reports the capture start and
 * hands one blank frame through its listener (which draws it with the renderer) to the engine;
 * stopped, disposed or switched, it reports that. Its listener hears every event on the main
 * looper, as the app's callbacks expect.
 */
package com.faceunity.app.fu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.gl.EglBase;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

public class FuTextureCamera implements IVideoSource {
    public static final int CAMERA_FACING_BACK = 0;
    public static final int CAMERA_FACING_FRONT = 1;

    public interface OnCaptureListener {
        int onTextureBufferAvailable(int texture, byte[] cameraNV21Byte, int cameraTextureWidth, int cameraTextureHeight);

        void onCapturerStarted();

        void onCapturerStopped();

        void onCameraSwitched(int cameraId, int orientation);

        void onCameraError(int errorCode);

        void onCameraOpenFailed(String msg);

        void onCaptureClose();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EglBase.Context eglContext = new EglBase.Context() {
        @Override
        public long getNativeEglContext() {
            return System.identityHashCode(FuTextureCamera.this);
        }
    };

    public final Context context;
    public final int width;
    public final int height;
    /** Whether the app counts the camera as running (BeautyImp's start and stop set it). */
    public boolean isRun;
    public boolean capturing;
    public int cameraFacing = CAMERA_FACING_FRONT;
    public int resumeCount;
    public int framesSent;
    private OnCaptureListener listener;
    private IVideoFrameConsumer consumer;

    public FuTextureCamera(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public void setOnCaptureListener(OnCaptureListener listener) {
        this.listener = listener;
    }

    public EglBase.Context getEglContext() {
        return eglContext;
    }

    public boolean isFacingFront() {
        return cameraFacing == CAMERA_FACING_FRONT;
    }

    public void switchCameraFacing() {
        cameraFacing = isFacingFront() ? CAMERA_FACING_BACK : CAMERA_FACING_FRONT;
        final int facing = cameraFacing;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCameraSwitched(facing, facing == CAMERA_FACING_FRONT ? 270 : 90);
                }
            }
        });
    }

    /** Reopens the capture after a stall: a running capture reports its start and a frame again. */
    public void onResume() {
        resumeCount++;
        if (capturing) {
            startCapture();
        }
    }

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
        return true;
    }

    @Override
    public boolean onStart() {
        capturing = true;
        startCapture();
        return true;
    }

    private void startCapture() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || !capturing) {
                    return;
                }
                listener.onCapturerStarted();
                int texture = listener.onTextureBufferAvailable(1, new byte[width * height * 3 / 2], width, height);
                framesSent++;
                if (consumer != null) {
                    consumer.consumeTextureFrame(texture, MediaIO.PixelFormat.TEXTURE_2D.intValue(), width, height,
                            0, System.currentTimeMillis(), new float[16]);
                }
            }
        });
    }

    @Override
    public void onStop() {
        capturing = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCapturerStopped();
                }
            }
        });
    }

    @Override
    public void onDispose() {
        capturing = false;
        consumer = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCaptureClose();
                }
            }
        });
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
