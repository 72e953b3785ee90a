package rtc;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands a session's events to its listener (one at a time; a new one replaces the old).
 * Statuses: 1 joined a channel (code = uid, msg = channel), 2 left it, 3 engine error (code),
 * 4 client role changed (code = new role), 24 render started (msg = mode), 33 session state
 * (msg = state), 34 preview stopped.
 */
public class AgoraEventDispatcher {
    public static final int STATUS_JOINED = 1;
    public static final int STATUS_LEFT = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_ROLE_CHANGED = 4;
    public static final int STATUS_RENDER = 24;
    public static final int STATUS_STATE = 33;
    public static final int STATUS_PREVIEW_STOPPED = 34;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile AgoraEventListener listener;

    public AgoraEventDispatcher(AgoraEventListener listener) {
        this.listener = listener;
    }

    /** The default handling of the four-argument event: the three-argument form hears it. */
    public static void handleStatus(AgoraEventListener listener, int status, int code, String msg, AgoraStatusInfo info) {
        if (listener != null) {
            listener.agoraStatus(status, code, msg);
        }
    }

    public AgoraEventListener getListener() {
        return listener;
    }

    public void setListener(AgoraEventListener listener) {
        this.listener = listener;
    }

    /** Drops the listener when it is the one given. */
    public void removeListener(AgoraEventListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** Sends the event to the listener on the main thread. */
    public void sendEvent(int status, int code, String msg) {
        dispatchEvent(status, code, msg, true);
    }

    /**
     * Sends the event to the listener: with onMainThread through the main looper (the listener
     * is read when the event arrives there), otherwise at once on the calling thread.
     */
    public void dispatchEvent(final int status, final int code, final String msg, boolean onMainThread) {
        if (!onMainThread) {
            deliver(status, code, msg);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(status, code, msg);
            }
        });
    }

    private void deliver(int status, int code, String msg) {
        AgoraEventListener current = listener;
        if (current != null) {
            current.agoraStatus(status, code, msg, new AgoraStatusInfo(status, code, msg));
        }
    }
}
