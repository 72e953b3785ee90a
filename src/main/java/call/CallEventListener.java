package call;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * Hears every change of a call (a new invitation, an answer, its end), on the main thread.
 */
public interface CallEventListener {
    void onCallEvent(AgoraDialog dialog);
}
