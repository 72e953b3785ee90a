/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.RtcEngine), the audio/video engine: a device (camera,
 * microphone, speaker) and Agora's servers, neither of which can be had here, and an SDK that no
 * registry serves. It captures, sends and plays nothing. It records every call it gets, in order,
 * as text (getCalls), keeps the settings it was given (role, encoder configuration, canvases,
 * custom source and renderer, mute and enable switches) and fires the events the app waits for
 * on the main looper: onJoinChannelSuccess after joinChannel, onLeaveChannel after leaveChannel,
 * onClientRoleChanged after a joined client changes its role. A custom video source is started
 * with the preview and stopped with it, as the real engine does.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RtcEngine {
    private static RtcEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;

    public int channelProfile;
    public int clientRole = 2;
    public String channel;
    public int uid;
    public boolean joined;
    public boolean previewing;
    public boolean destroyed;
    public boolean videoEnabled;
    public boolean localVideoEnabled = true;
    public boolean localAudioEnabled = true;
    public boolean localVideoMuted;
    public boolean localAudioMuted;
    public VideoEncoderConfiguration encoderConfiguration;
    public CameraCapturerConfiguration cameraConfiguration;
    public VideoCanvas localCanvas;
    public VideoCanvas remoteCanvas;
    public IVideoSource videoSource;
    public IVideoSink localRenderer;
    public BeautyOptions beautyOptions;
    public boolean beautyEnabled;
    public int framesReceived;

    private boolean sourceInitialized;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    /** One engine per process, as in the SDK: a second create returns the same engine. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (instance == null) {
            instance = new RtcEngine(context, appId, handler);
        }
        instance.record("create(" + appId + ")");
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.record("destroy()");
            instance.destroyed = true;
            instance = null;
        }
    }

    /** The engine create made last, until destroy. */
    public static synchronized RtcEngine getInstance() {
        return instance;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Every call this engine got, in order, such as "setClientRole(1)". */
    public List<String> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public String getAppId() {
        return appId;
    }

    private int record(String call) {
        calls.add(call);
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return record("setChannelProfile(" + profile + ")");
    }

    public int setClientRole(final int role) {
        final int oldRole = clientRole;
        clientRole = role;
        if (joined && oldRole != role) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onClientRoleChanged(oldRole, role);
                }
            });
        }
        return record("setClientRole(" + role + ")");
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        record("joinChannel(" + channelName + "," + optionalUid + ")");
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : (int) (Math.random() * 1000000) + 1;
        joined = true;
        final int joinedUid = uid;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joinedUid, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        record("leaveChannel()");
        if (joined) {
            joined = false;
            channel = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return record("enableVideo()");
    }

    public int enableLocalVideo(boolean enabled) {
        localVideoEnabled = enabled;
        return record("enableLocalVideo(" + enabled + ")");
    }

    public int enableLocalAudio(boolean enabled) {
        localAudioEnabled = enabled;
        return record("enableLocalAudio(" + enabled + ")");
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return record("muteLocalVideoStream(" + muted + ")");
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return record("muteLocalAudioStream(" + muted + ")");
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return record("muteRemoteVideoStream(" + uid + "," + muted + ")");
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return record("setupLocalVideo(" + (canvas == null ? "null" : canvas.uid) + ")");
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return record("setupRemoteVideo(" + (canvas == null ? "null" : canvas.uid) + ")");
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        encoderConfiguration = configuration;
        return record("setVideoEncoderConfiguration(" + configuration + ")");
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration configuration) {
        cameraConfiguration = configuration;
        return record("setCameraCapturerConfiguration(" + configuration + ")");
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        record("isCameraAutoFocusFaceModeSupported()");
        return false;
    }

    public int setCameraAutoFocusFaceModeEnabled(boolean enabled) {
        return record("setCameraAutoFocusFaceModeEnabled(" + enabled + ")");
    }

    public int setVideoSource(IVideoSource source) {
        if (videoSource != null && videoSource != source) {
            videoSource.onDispose();
            sourceInitialized = false;
        }
        videoSource = source;
        return record("setVideoSource(" + (source == null ? "null" : source.getClass().getSimpleName()) + ")");
    }

    public int setLocalVideoRenderer(IVideoSink sink) {
        localRenderer = sink;
        if (sink != null) {
            sink.onInitialize();
        }
        return record("setLocalVideoRenderer(" + (sink == null ? "null" : sink.getClass().getSimpleName()) + ")");
    }

    /** Starts the preview: a custom source is initialised (once) and started, then the renderer. */
    public int startPreview() {
        record("startPreview()");
        previewing = true;
        if (videoSource != null) {
            if (!sourceInitialized) {
                sourceInitialized = videoSource.onInitialize(consumer);
            }
            videoSource.onStart();
        }
        if (localRenderer != null) {
            localRenderer.onStart();
        }
        return 0;
    }

    public int stopPreview() {
        record("stopPreview()");
        if (previewing) {
            if (videoSource != null) {
                videoSource.onStop();
            }
            if (localRenderer != null) {
                localRenderer.onStop();
            }
        }
        previewing = false;
        return 0;
    }

    public int switchCamera() {
        return record("switchCamera()");
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        beautyOptions = options;
        return record("setBeautyEffectOptions(" + enabled + "," + options + ")");
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return record("adjustPlaybackSignalVolume(" + volume + ")");
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) {
        return record("setDefaultAudioRoutetoSpeakerphone(" + speaker + ")");
    }

    public int setAudioProfile(int profile, int scenario) {
        return record("setAudioProfile(" + profile + "," + scenario + ")");
    }

    /** Receives the frames of a custom source; it only counts them. */
    private final IVideoFrameConsumer consumer = new IVideoFrameConsumer() {
        @Override
        public void consumeByteArrayFrame(byte[] data, int format, int width, int height, int rotation, long timestamp) {
            framesReceived++;
        }

        @Override
        public void consumeTextureFrame(int textureId, int format, int width, int height, int rotation, long timestamp, float[] matrix) {
            framesReceived++;
        }
    };
}
