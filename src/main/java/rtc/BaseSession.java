package rtc;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.app.util.MLog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * One RTC session: the engine, made with the app id (token) when first needed, and the session
 * thread that every engine call runs on. A call made on another thread is queued for the session
 * thread (postIfOffThread) and runs there. The engine's events reach the listener through the
 * eventDispatcher on the main thread. After release the engine is gone until a new listener is
 * set.
 */
public abstract class BaseSession {
    public final Context context;
    public final String token;
    public final int role;
    public int clientRole;
    public volatile RtcEngine rtcEngine;
    public boolean enableInEarMonitoring;
    public final AgoraEventDispatcher eventDispatcher;
    /** The channel joined or being joined, null when none. */
    public volatile SealDialog dialog;
    public volatile boolean joined;
    public volatile int uid;
    public volatile boolean engineReleased;

    private final Object threadLock = new Object();
    private HandlerThread thread;
    private BaseMessageHandler handler;

    public final IRtcEngineEventHandler engineHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            joined = true;
            BaseSession.this.uid = uid;
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_JOINED, uid, channel);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            joined = false;
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_LEFT, 0, null);
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_ROLE_CHANGED, newRole, null);
        }

        @Override
        public void onError(int err) {
            onEvent(err);
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_ERROR, err, null);
        }
    };

    public BaseSession(Context context, String token, int role, AgoraEventListener eventListener) {
        this.context = context;
        this.token = token;
        this.role = role;
        this.eventDispatcher = new AgoraEventDispatcher(eventListener);
    }

    /** The session thread's looper; the thread starts on first use. */
    public Looper getLooper() {
        synchronized (threadLock) {
            if (thread == null) {
                thread = new HandlerThread("rtc-session");
                thread.start();
            }
            return thread.getLooper();
        }
    }

    private BaseMessageHandler getHandler() {
        synchronized (threadLock) {
            if (handler == null) {
                handler = createMessageHandler();
            }
            return handler;
        }
    }

    /**
     * True on the session thread: the caller goes on and does the work. Elsewhere the call is
     * queued under what (with arg1 and obj) and false is returned.
     */
    public boolean postIfOffThread(int what, int arg1, Object obj) {
        BaseMessageHandler h = getHandler();
        if (Looper.myLooper() == h.getLooper()) {
            return true;
        }
        h.obtainMessage(what, arg1, 0, obj).sendToTarget();
        return false;
    }

    /** Makes the engine when there is none (and the session is not released). */
    public synchronized void ensureInit() {
        if (rtcEngine != null || engineReleased || context == null) {
            return;
        }
        try {
            RtcEngine engine = RtcEngine.create(context, token, engineHandler);
            engine.enableVideo();
            rtcEngine = engine;
        } catch (Exception e) {
            MLog.e("rtc", "engine create failed: " + e);
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_ERROR, -1, String.valueOf(e.getMessage()));
        }
    }

    public void setEventListener(AgoraEventListener eventListener) {
        eventDispatcher.setListener(eventListener);
        if (eventListener != null) {
            engineReleased = false;
        }
    }

    public void removeEventListener(AgoraEventListener eventListener) {
        eventDispatcher.removeListener(eventListener);
    }

    /** Joins the channel described by dialog. */
    public synchronized void bindDialog(SealDialog dialog) {
        if (!postIfOffThread(BaseMessageHandler.BIND_DIALOG, -1, dialog)) {
            return;
        }
        this.dialog = dialog;
        ensureInit();
        if (rtcEngine == null || dialog == null) {
            return;
        }
        int ret = rtcEngine.joinChannel(dialog.channelKey, dialog.channelName, dialog.info, dialog.uid);
        MLog.r("joinChannel " + dialog.channelName + ":" + ret);
        if (ret != 0) {
            eventDispatcher.sendEvent(AgoraEventDispatcher.STATUS_ERROR, ret, dialog.channelName);
        }
    }

    /** Leaves the channel; the engine stays. */
    public void stopSession() {
        if (!postIfOffThread(BaseMessageHandler.STOP_SESSION, -1, null)) {
            return;
        }
        dialog = null;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /** Leaves the channel and destroys the engine. */
    public synchronized void release() {
        if (!postIfOffThread(BaseMessageHandler.RELEASE, -1, null)) {
            return;
        }
        dialog = null;
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
            RtcEngine.destroy();
            rtcEngine = null;
        }
        engineReleased = true;
    }

    /** Ends the session thread once the calls queued so far have run. */
    public void quit() {
        synchronized (threadLock) {
            if (thread != null) {
                thread.quitSafely();
            }
        }
    }

    public abstract void muteLocalVideo(boolean mute);

    public abstract void applyBroadcasterRole();

    public abstract void setMediaType(String mediaType, boolean muteLocal);

    public abstract void setRole(int clientRole);

    /** An engine error reason. */
    public abstract void onEvent(int reason);

    public abstract int getMaxBitrate();

    public abstract BaseMessageHandler createMessageHandler();

    public abstract void muteRemoteVideo(int uid, boolean remoteVideo);
}
