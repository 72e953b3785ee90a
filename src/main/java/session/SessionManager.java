/*
 * Keeps one lazily made, shared record of the last login's wall-clock time. A login counts as
 * active once onLogin has stamped it.
 */
package session;

/**
 * The current sign-in session: when it began.
 */
public class SessionManager {
    private static SessionManager instance;
    public long loginTime;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void onLogin() {
        loginTime = System.currentTimeMillis();
    }

    public boolean isActive() {
        // loginTime stays 0 until onLogin runs, so a new instance reads as inactive.
        return loginTime > 0;
    }
}
