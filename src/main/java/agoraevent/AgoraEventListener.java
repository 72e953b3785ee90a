package agoraevent;

import com.app.model.protocol.bean.AgoraDialog;

import call.CallEventListener;
import rtc.AgoraEventDispatcher;
import rtc.AgoraStatusInfo;

/**
 * A page that hears both its RTC session's events and the call events of the session (a call
 * arriving while it is open): the call event comes in as onAgoraDialog, and an RTC status with
 * details is handed on as the plain three-argument status.
 */
public interface AgoraEventListener extends rtc.AgoraEventListener, CallEventListener {
    void onAgoraDialog(AgoraDialog dialog);

    @Override
    default void onCallEvent(AgoraDialog dialog) {
        onAgoraDialog(dialog);
    }

    @Override
    default void agoraStatus(int status, int code, String msg, AgoraStatusInfo info) {
        AgoraEventDispatcher.handleStatus(this, status, code, msg, info);
    }
}
