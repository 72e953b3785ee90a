package rtc;

/**
 * Hears the events of an RTC session (AgoraEventDispatcher names the statuses). The session calls
 * the four-argument form; a listener that needs no details hands it to
 * AgoraEventDispatcher.handleStatus, which calls the three-argument form.
 */
public interface AgoraEventListener {
    void agoraStatus(int status, int code, String msg);

    void agoraStatus(int status, int code, String msg, AgoraStatusInfo info);
}
