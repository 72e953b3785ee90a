/*
 * Gives the app one shared entry point to a single RtcSession. createSession builds the session
 * once; every other session method first checks it for null and then forwards to it, packing
 * views, uids and flags into RenderParams where the session call takes one. Calls made before
 * createSession or after destroy do nothing, or return null or false. A few methods reach outside
 * the session, to the music player utility and to currentSession from the base class.
 */
package app.video.render;

import android.view.SurfaceView;

import com.app.model.RuntimeData;
import com.app.util.MLog;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

import rtc.AgoraEventListener;
import rtc.BaseSession;
import rtc.ImageLoader;
import rtc.PopupMenu;

public class VideoManager extends PopupMenu {
    /**
     * The instance is built when this holder class is first initialized, which the first
     * getInstance call triggers.
     */
    public static class InstanceHolder {
        public static VideoManager instance = new VideoManager();

        public static VideoManager getInstance() {
            return instance;
        }
    }

    public RtcSession session = null;

    public static VideoManager getInstance() {
        return VideoManager.InstanceHolder.getInstance();
    }

    @Override
    public BaseSession createSession(String token, int role, int clientRole, AgoraEventListener eventListener) {
        // A later call returns the existing session and ignores its token, roles and listener;
        // only destroy lets a new one be built.
        if (session == null) {
            session = new RtcSession(RuntimeData.getInstance().getContext(), token, role, clientRole, eventListener);
        }
        return session;
    }

    public void setupChannel(ImageLoader videoParam) {
        if (session == null) {
            return;
        }
        session.setupChannel(videoParam);
    }

    public void startLocalPreview(SurfaceView localView, int localUid, boolean audioEnabled) {
        if (session == null) {
            return;
        }
        RenderParams renderParam = new RenderParams();
        renderParam.localView = localView;
        renderParam.uid = localUid;
        // audioEnabled lands in muted, so true here mutes the local video stream through
        // applyLocalPreview.
        renderParam.muted = audioEnabled;
        session.applyLocalPreview(renderParam);
    }

    public void startCustomRender(IVideoSource videoSource, IVideoSink videoSink, int localUid, boolean audioEnabled,
                                  SurfaceView remoteView, int remoteUid, int showInDebug) {
        if (session == null) {
            return;
        }
        RenderParams renderParam = new RenderParams();
        renderParam.sink = videoSink;
        renderParam.source = videoSource;
        renderParam.uid = localUid;
        // The sink doubles as the local view, so it must be an AgoraSurfaceView; any other sink
        // type throws ClassCastException here.
        renderParam.localView = (AgoraSurfaceView) videoSink;
        renderParam.muted = audioEnabled;
        // showInDebug becomes the mode that startRender reports with event 24.
        renderParam.mode = showInDebug;
        renderParam.remoteUid = remoteUid;
        renderParam.remoteView = remoteView;
        session.startRender(renderParam);
    }

    /** Whether the local camera preview runs. */
    public boolean isLocalVideoOn() {
        // previewing is set by RtcSession.startPreview and cleared by its stopPreview; with no
        // session this is false.
        return session != null && session.previewing;
    }

    public void setClientRole(int clientRole) {
        if (session == null) {
            return;
        }
        // Calls applyRole directly, so the engine must exist; RtcSession.setRole is the variant
        // that posts and checks for an engine.
        session.applyRole(clientRole);
    }

    public void startPreview(SurfaceView localView, int localUid, boolean audioEnabled,
                             SurfaceView remoteView, int remoteUid, int showInDebug) {
        if (session == null) {
            return;
        }
        RenderParams renderParam = new RenderParams();
        renderParam.muted = audioEnabled;
        renderParam.uid = localUid;
        renderParam.localView = localView;
        renderParam.remoteView = remoteView;
        renderParam.mode = showInDebug;
        renderParam.remoteUid = remoteUid;
        session.applyPreview(renderParam);
    }

    public void setRemoteView(SurfaceView surfaceView, int uid) {
        if (session == null) {
            return;
        }
        session.setupRemoteVideo(surfaceView, uid);
    }

    public void setBeautyOptions(int mBeautyLightening, int mBeautySmooth, int mBeautyRedden) {
        if (session == null) {
            return;
        }
        session.setBeautyOptions(mBeautyLightening, mBeautySmooth, mBeautyRedden);
    }

    public SurfaceView createRendererView() {
        if (session == null) {
            // session is always null at this point, and the log line records that.
            MLog.i("createRendererView ", " workerThread " + session);
            return null;
        }
        return session.createRendererView();
    }

    public void stopPreview() {
        // Passes true on as stopPreview's threadSafe flag.
        setPreviewStopped(true);
    }

    public void setPreviewStopped(boolean off) {
        if (session == null) {
            return;
        }
        session.stopPreview(off);
    }

    public void switchCamera() {
        if (session == null) {
            return;
        }
        session.switchCameraInternal();
    }

    public void setRoleAndAudio(int clientRole, boolean audioEnabled) {
        if (session == null) {
            return;
        }
        session.setRoleAndMute(clientRole, audioEnabled);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Clearing the session lets the next createSession build a fresh one with new arguments.
        session = null;
    }

    /** Where the voice room's music is, in milliseconds. */
    public int getPlayerPosition() {
        return com.app.util.MusicManageUtil.Companion.getInstance().getPosition();
    }

    /** The voice room music's volume, 0..100. */
    public void setVolume(int volume) {
        com.app.util.MusicManageUtil.Companion.getInstance().setVolume(volume);
    }

    /** Moves the voice room's music to millis. */
    public void seekTo(int millis) {
        com.app.util.MusicManageUtil.Companion.getInstance().seekTo(millis);
    }

    /** Whether a one-to-one call (role 0) has joined, or is joining, its channel. */
    public boolean isInCall() {
        // Reads currentSession from the base class, not the session field above.
        return currentSession != null && currentSession.role == 0 && currentSession.dialog != null;
    }

    /** Whether the session is a voice room's (role 3), which carries sound only. */
    public boolean isAudioOnly() {
        return getRole() == 3;
    }
}
