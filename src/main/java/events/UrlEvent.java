package events;

/**
 * A request to open an address in the app, and who handles it.
 */
public class UrlEvent {
    public final String url;

    public UrlEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public interface Listener {
        void onUrlEvent(UrlEvent event);
    }
}
