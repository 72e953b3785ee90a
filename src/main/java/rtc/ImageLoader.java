package rtc;

/**
 * The channel settings of a session (RtcSession.setupChannel): the client role (1 broadcaster,
 * 2 audience), whether a broadcaster sends video, and previewEnabled, which the session keeps as
 * its in-ear monitoring flag.
 */
public class ImageLoader {
    public int role;
    public boolean videoEnabled;
    public boolean previewEnabled;

    public ImageLoader() {
    }

    public ImageLoader(int role, boolean videoEnabled, boolean previewEnabled) {
        this.role = role;
        this.videoEnabled = videoEnabled;
        this.previewEnabled = previewEnabled;
    }
}
