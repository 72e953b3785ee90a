/*
 * Runs the codes that BaseSession.postIfOffThread queued from other threads by calling the
 * matching session method again. On this thread postIfOffThread returns true, so the called method
 * does its work rather than queuing once more.
 */
package rtc;

import android.os.Handler;
import android.os.Message;

/**
 * Runs a session's queued calls on the session thread: the base codes are handled here, a
 * session's own codes by its subclass.
 */
public class BaseMessageHandler extends Handler {
    public static final int STOP_SESSION = 4112;
    public static final int SET_ROLE = 4115;
    public static final int BIND_DIALOG = 8208;
    public static final int RELEASE = 8209;
    public static final int MUTE_REMOTE_VIDEO = 8228;

    public final BaseSession owner;

    public BaseMessageHandler(BaseSession session) {
        // Binding to the session looper (which starts the thread on first use) is what makes
        // postIfOffThread's looper check pass for calls made from here.
        super(session.getLooper());
        this.owner = session;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case STOP_SESSION:
                owner.stopSession();
                break;
            case SET_ROLE:
                // The role arrives boxed in obj.
                owner.setRole((Integer) msg.obj);
                break;
            case BIND_DIALOG:
                owner.bindDialog((SealDialog) msg.obj);
                break;
            case RELEASE:
                owner.release();
                break;
            case MUTE_REMOTE_VIDEO:
                // arg1 carries the remote uid and obj the boxed mute flag.
                owner.muteRemoteVideo(msg.arg1, (Boolean) msg.obj);
                break;
            // Other codes are dropped.
            default:
                break;
        }
    }
}
