package rtc;

/**
 * The base of the process's RTC manager (VideoManager): init makes (or takes) the session, gives
 * it the screen's listener and makes its engine; the other calls go to the current session.
 */
public abstract class PopupMenu {
    public BaseSession currentSession;

    /** The session for these arguments; a manager may keep handing out one it already has. */
    public abstract BaseSession createSession(String token, int role, int clientRole, AgoraEventListener eventListener);

    /** init with role 0 (a one-to-one call or a preview). */
    public void init(String appId, AgoraEventListener eventListener) {
        init(appId, 0, eventListener);
    }

    /**
     * Role 1 hosts a live, 2 watches one, 3 is in a voice room, 0 is a call or a preview. A viewer
     * and a voice-room listener start as audience (client role 2), the others as broadcaster (1).
     */
    public void init(String appId, int role, AgoraEventListener eventListener) {
        int clientRole = role == 2 || role == 3 ? 2 : 1;
        BaseSession session = createSession(appId, role, clientRole, eventListener);
        currentSession = session;
        session.setEventListener(eventListener);
        session.ensureInit();
    }

    /** Joins the channel described by channel. */
    public void joinChannel(SealDialog channel) {
        if (currentSession != null) {
            currentSession.bindDialog(channel);
        }
    }

    /** The current session's role (see init), -1 without one. */
    public int getRole() {
        return currentSession == null ? -1 : currentSession.role;
    }

    /** Whether a live (hosted or watched) has joined, or is joining, its channel. */
    public boolean isLive() {
        BaseSession session = currentSession;
        return session != null && (session.role == 1 || session.role == 2) && session.dialog != null;
    }

    public void removeEventListener(AgoraEventListener eventListener) {
        if (currentSession != null) {
            currentSession.removeEventListener(eventListener);
        }
    }

    /** Releases the session: it leaves its channel and its engine goes. */
    public void release() {
        if (currentSession != null) {
            currentSession.release();
        }
    }

    /** Releases the session and ends its thread; the next init makes a new one. */
    public void destroy() {
        if (currentSession != null) {
            currentSession.release();
            currentSession.quit();
            currentSession = null;
        }
    }
}
