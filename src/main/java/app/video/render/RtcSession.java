/*
 * Drives one call or live session on the Agora RtcEngine held by the base class: camera preview,
 * local and remote views, custom video sources and sinks, encoder settings, beauty filters and the
 * client role. Most public methods first call postIfOffThread with a code that RtcMessageHandler
 * maps back to the same method, and go on only when it returns true. Most of them then call
 * ensureInit and skip the engine when it is null or the session is released. The released and
 * previewing flags are shared by these paths, and the methods that combine several steps take the
 * session lock so that release cannot interleave with them.
 */
package app.video.render;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.app.util.MLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import rtc.AgoraEventListener;
import rtc.BaseMessageHandler;
import rtc.BaseSession;
import rtc.ImageLoader;
import rtc.SealDialog;

/**
 * 流会话
 */
public class RtcSession extends BaseSession {
    /**
     * Set by startPreview and cleared only by stopPreview; startPreview returns early while it is
     * true.
     */
    public boolean previewing = false;
    /**
     * Set last in release; the guarded methods here return early while it is true.
     */
    public boolean released = false;

    /**
     * role goes to the base class and picks the encoder size and getMaxBitrate, while clientRole
     * is kept as the engine client role.
     */
    public RtcSession(Context context, String token, int role, int clientRole, AgoraEventListener eventListener) {
        super(context, token, role, eventListener);
        this.clientRole = clientRole;
    }

    /**
     * Uses the engine's static factory with the session's context, so it does not need rtcEngine
     * to exist.
     */
    public SurfaceView createRendererView() {
        return RtcEngine.CreateRendererView(context);
    }


    @Override
    public void muteLocalVideo(boolean mute) {
        // Code 12290 carries mute in msg.obj, and RtcMessageHandler calls this method again with
        // it; the other methods follow the same pattern with their own codes.
        if (!postIfOffThread(12290, -1, mute)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null || released) return;
        rtcEngine.muteLocalVideoStream(mute);
    }

    @Override
    public void applyBroadcasterRole() {
        applyRole(1);
    }

    public void setupRemoteVideo(SurfaceView v, int uid) {
        if (!postIfOffThread(12292, uid, v)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null || released) return;
        rtcEngine.setupRemoteVideo(new VideoCanvas(v, 1, uid));
    }

    public void setRoleAndMute(int clientRole, boolean audioEnabled) {
        // This method makes no postIfOffThread check of its own, so the flag is stored on the
        // calling thread before applyRole runs.
        enableInEarMonitoring = audioEnabled;
        applyRole(clientRole);
    }

    public void sendStatusEvent() {
        if (!postIfOffThread(12308, -1, null)) {
            return;
        }
        // Needs no engine: event 33 goes to the dispatcher with the text "3", even before init or
        // after release.
        eventDispatcher.sendEvent(33, -1, String.valueOf(3));
    }

    public void setVideoSource(IVideoSource source, int localUid) {
        if (!postIfOffThread(12304, localUid, source)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null || released) return;
        rtcEngine.setVideoSource(source);
    }

    @Override
    public void stopSession() {
        // The preview is stopped before the base class stops the session; true is passed on as
        // stopPreview's threadSafe flag.
        if (!postIfOffThread(4112, -1, null)) {
            return;
        }
        stopPreview(true);
        super.stopSession();
    }

    public void configureEncoder() {
        if (!postIfOffThread(12297, -1, null)) {
            return;
        }
        // release is synchronized on this same object, so released cannot change between this
        // check and the engine call.
        synchronized (this) {
            if (released) {
                return;
            }
            VideoEncoderConfiguration configuration;
            // Example: role 1 gives 640x360 at an effective 18 fps, because the frameRate field
            // overrides the 24 fps given to the constructor; any other role gives 320x180 at 15
            // fps.
            if (role == 1) {
                configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, 0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                configuration.frameRate = 18;
            } else {
                configuration = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_320x180,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 0,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
                configuration.frameRate = 15;
            }

            rtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    public void setupLocalVideo(SurfaceView videoView, int localUid) {
        if (!postIfOffThread(12291, localUid, videoView)) {
            return;
        }
        ensureInit();
        // A null view returns here and leaves the engine's local canvas as it was.
        if (rtcEngine == null || released || videoView == null) return;
        rtcEngine.setupLocalVideo(new VideoCanvas(videoView, 1, localUid));
    }

    public void applyLocalPreview(RenderParams renderParams) {
        if (!postIfOffThread(12295, -1, renderParams)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) return;
        // The lock keeps release out while the view, mute state and preview are applied in that
        // order; each nested call still makes its own postIfOffThread and released checks.
        synchronized (this) {
            if (released) {
                return;
            }
            setupLocalVideo(renderParams.localView, renderParams.uid);
            muteLocalVideo(renderParams.muted);
            // startPreview does nothing while previewing is already true, so a running preview is
            // kept rather than restarted.
            startPreview();
        }
    }


    public void setBeautyOptions(int mBeautyLightening, int mBeautySmooth, int mBeautyRedden) {
        if (!postIfOffThread(12289, -1,
                new int[]{mBeautyLightening, mBeautySmooth, mBeautyRedden})) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            BeautyOptions options = new BeautyOptions();
            // Levels arrive as percentages and are not clamped here: 50 becomes 0.5f and 100
            // becomes 1.0f.
            options.lighteningLevel = mBeautyLightening / 100f;
            options.smoothnessLevel = mBeautySmooth / 100f;
            options.rednessLevel = mBeautyRedden / 100f;
            options.lighteningContrastLevel = 1;
            // The true flag switches the beauty effect on each time these options are applied.
            rtcEngine.setBeautyEffectOptions(true, options);
        }
    }

    @Override
    public void setMediaType(String mediaType, boolean muteLocal) {
        // This method neither posts nor calls ensureInit, so it does nothing until the engine
        // exists.
        if (rtcEngine == null) {
            return;
        }
        // TextUtils.equals accepts null, so a null mediaType takes the video branch; "audio" turns
        // local video off and mutes it whatever muteLocal says.
        if (TextUtils.equals(mediaType, "audio")) {
            rtcEngine.enableLocalVideo(false);
            rtcEngine.muteLocalVideoStream(true);
        } else {
            rtcEngine.enableLocalVideo(true);
            rtcEngine.muteLocalVideoStream(muteLocal);
        }
    }

    public void setLocalRenderer(IVideoSink videoSink, int localUid) {
        if (!postIfOffThread(12305, localUid, videoSink)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null || released) return;
        rtcEngine.setLocalVideoRenderer(videoSink);
    }

    public synchronized void stopPreview(boolean threadSafe) {
        if (!postIfOffThread(12294, -1, threadSafe)) {
            return;
        }
        // Event 34 is dispatched whether or not an engine exists, so listeners see a stop even
        // before init; threadSafe is passed on to dispatchEvent.
        if (rtcEngine == null) {
            eventDispatcher.dispatchEvent(34, -1, null, threadSafe);
            return;
        }
        int ret = rtcEngine.stopPreview();
        // previewing is cleared whatever ret holds, so the next startPreview runs in full.
        previewing = false;
        MLog.i("stopPreview:" + ret + " thread:" + threadSafe);

        eventDispatcher.dispatchEvent(34, -1, null, threadSafe);
    }

    public void switchCameraInternal() {
        if (!postIfOffThread(12288, -1, null)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            rtcEngine.switchCamera();
        }
    }

    @Override
    public synchronized void setRole(int clientRole) {
        if (!postIfOffThread(4115, -1, clientRole)) {
            return;
        }
        // Without an engine, neither the engine role nor the clientRole field changes.
        if (rtcEngine != null) {
            rtcEngine.setClientRole(clientRole);
            this.clientRole = clientRole;
            // Any role other than 1 disables and mutes local audio and video; role 1 enables and
            // unmutes audio only and leaves video off and muted.
            if (clientRole != 1) {
                rtcEngine.enableLocalVideo(false);
                rtcEngine.enableLocalAudio(false);
                rtcEngine.muteLocalVideoStream(true);
                rtcEngine.muteLocalAudioStream(true);
            } else {
                rtcEngine.enableLocalVideo(false);
                rtcEngine.enableLocalAudio(true);
                rtcEngine.muteLocalVideoStream(true);
                rtcEngine.muteLocalAudioStream(false);
            }
        }
    }

    public void setupChannel(ImageLoader videoParam) {
        // The encoder size follows the base role, not videoParam.role.
        configureEncoder();

        enableInEarMonitoring = videoParam.previewEnabled;
        // This method checks neither rtcEngine nor released, so the engine must already exist.
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(videoParam.role);
        clientRole = videoParam.role;
        MLog.d("setClientRole ", "role=" + videoParam.role +
                "; Constants.CLIENT_ROLE_BROADCASTER=1");
        // Face-mode auto focus is turned on exactly when the camera reports support for it.
        boolean faceModeSupported = rtcEngine.isCameraAutoFocusFaceModeSupported();
        rtcEngine.setCameraAutoFocusFaceModeEnabled(faceModeSupported);
        CameraCapturerConfiguration configuration = new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE
                , CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        rtcEngine.setCameraCapturerConfiguration(configuration);
        MLog.r("用户角色:" + videoParam.role);
        // Role 2 mutes and disables local audio and video; role 1 enables audio, and video too
        // only when videoEnabled is set; any other role leaves the local streams as they were.
        if (videoParam.role == 2) {
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.muteLocalAudioStream(true);
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
        } else if (videoParam.role == 1) {
            if (videoParam.videoEnabled) {
                rtcEngine.muteLocalVideoStream(false);
                rtcEngine.muteLocalAudioStream(false);
                rtcEngine.enableLocalVideo(true);
                rtcEngine.enableLocalAudio(true);
            } else {
                rtcEngine.muteLocalVideoStream(true);
                rtcEngine.muteLocalAudioStream(false);
                rtcEngine.enableLocalVideo(false);
                rtcEngine.enableLocalAudio(true);
            }
        }

        // Playback volume, speakerphone routing and the audio profile are set for every role.
        rtcEngine.adjustPlaybackSignalVolume(100);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        rtcEngine.setAudioProfile(2, 3);
    }

    public void startPreview() {
        if (!postIfOffThread(12293, -1, null)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null || released) return;
        // Repeat calls while previewing are logged and ignored.
        if (previewing) {
            MLog.r("startPreview: already preview");
            return;
        }
        // The engine preview is stopped first, so each start begins from a stopped preview.
        rtcEngine.stopPreview();
        MLog.r("startPreview");
        int ret = rtcEngine.startPreview();
        MLog.r("startPreview:" + ret);
        // previewing becomes true whatever ret holds, and stays so until stopPreview.
        previewing = true;
    }


    public void startRender(RenderParams renderParams) {
        if (!postIfOffThread(12306, -1, renderParams)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) {
            return;
        }
        // release shares this lock, so released cannot change partway through the sequence.
        synchronized (this) {
            if (released) {
                return;
            }
            // The source and sink are set before the local canvas and preview, and the remote view
            // only when one is given; event 24 then reports mode as text, so mode 2 sends "2".
            setVideoSource(renderParams.source, renderParams.uid);
            setLocalRenderer(renderParams.sink, renderParams.uid);
            setupLocalVideo(renderParams.localView, renderParams.uid);
            muteLocalVideo(renderParams.muted);
            SurfaceView remoteView = renderParams.remoteView;
            if (remoteView != null) {
                setupRemoteVideo(remoteView, renderParams.remoteUid);
            }
            startPreview();
            eventDispatcher.sendEvent(24, -1, String.valueOf(renderParams.mode));
        }
    }

    public void applyPreview(RenderParams renderParams) {
        if (!postIfOffThread(12296, -1, renderParams)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) {
            return;
        }
        synchronized (this) {
            if (released) {
                return;
            }
            setupLocalVideo(renderParams.localView, renderParams.uid);
            // Here muted only ever mutes: false leaves the current mute state alone, whereas
            // applyLocalPreview passes the flag either way.
            if (renderParams.muted)
                muteLocalVideo(true);
            setupRemoteVideo(renderParams.remoteView, renderParams.remoteUid);
            startPreview();
            eventDispatcher.sendEvent(24, -1, String.valueOf(renderParams.mode));
        }
    }

    /**
     * Reasons reported through the base class are ignored by this session.
     */
    @Override
    public void onEvent(int reason) {
    }

    @Override
    public void setEventListener(AgoraEventListener eventListener) {
        super.setEventListener(eventListener);
        if (eventListener != null) {
            // a new listener makes a released session usable again
            released = false;
        }
    }

    @Override
    public int getMaxBitrate() {
        // Role 0 yields -1; any other role yields 1200.
        return role == 0 ? -1 : 1200;
    }

    @Override
    public BaseMessageHandler createMessageHandler() {
        // The handler keeps this session and turns the codes it posts back into calls on it.
        return new RtcMessageHandler(this);
    }


    @Override
    public synchronized void bindDialog(SealDialog dialog) {
        if (!postIfOffThread(8208, -1, dialog)) {
            return;
        }
        super.bindDialog(dialog);
    }

    @Override
    public synchronized void release() {
        if (!postIfOffThread(8209, -1, null)) {
            return;
        }
        // The base teardown runs first and the preview stops next; stopPreview takes the same lock
        // again, which Java's re-entrant monitors allow, and released is set only after both.
        super.release();
        stopPreview(true);
        released = true;
    }

    @Override
    public void muteRemoteVideo(int uid, boolean remoteVideo) {
        if (!postIfOffThread(8228, uid, remoteVideo)) {
            return;
        }
        ensureInit();
        if (rtcEngine == null) {
            return;
        }
        // The second argument goes to the engine as the mute flag for that uid.
        rtcEngine.muteRemoteVideoStream(uid, remoteVideo);
    }

    public void applyRole(int clientRole) {
        // configureEncoder makes its own postIfOffThread check and may return without configuring,
        // while the steps below still run on the current thread.
        configureEncoder();

        // Like setupChannel, this calls the engine without a null check, so an engine must already
        // exist.
        rtcEngine.setChannelProfile(1);
        rtcEngine.setClientRole(clientRole);
        this.clientRole = clientRole;
        MLog.d("setClientRole ", "role=" + clientRole +
                "; Constants.CLIENT_ROLE_BROADCASTER=1");
        boolean faceModeSupported = rtcEngine.isCameraAutoFocusFaceModeSupported();
        rtcEngine.setCameraAutoFocusFaceModeEnabled(faceModeSupported);
        CameraCapturerConfiguration configuration = new CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_PERFORMANCE
                , CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT);
        rtcEngine.setCameraCapturerConfiguration(configuration);
        MLog.r("用户角色:" + clientRole);
        // Role 2 mutes and disables the local streams; any other role only calls enableVideo.
        if (clientRole == 2) {
            rtcEngine.muteLocalVideoStream(true);
            rtcEngine.muteLocalAudioStream(true);
            rtcEngine.enableLocalVideo(false);
            rtcEngine.enableLocalAudio(false);
        } else {
            rtcEngine.enableVideo();
        }
        rtcEngine.adjustPlaybackSignalVolume(100);
        rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
    }
}
