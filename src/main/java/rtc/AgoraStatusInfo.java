package rtc;

/**
 * The details of one session event: its status, code and message, and when it happened.
 */
public class AgoraStatusInfo {
    public final int status;
    public final int code;
    public final String msg;
    public final long time;

    public AgoraStatusInfo(int status, int code, String msg) {
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.time = System.currentTimeMillis();
    }
}
