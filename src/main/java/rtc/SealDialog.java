package rtc;

/**
 * The channel a session joins (BaseSession.bindDialog): its name, the local uid (0 lets the
 * server choose one), the channel key and the optional info sent with the join.
 */
public class SealDialog {
    public String channelName;
    public int uid;
    public String channelKey;
    public String info = "";

    public SealDialog() {
    }

    public SealDialog(String channelName, int uid, String channelKey) {
        this.channelName = channelName;
        this.uid = uid;
        this.channelKey = channelKey;
    }
}
