package daldevo;

/**
 * The gift rain's click filter: its listener is the app's widget.OnNormalClickListener (a click
 * right after the last one is ignored).
 */
public final class ClickHelper {
    private ClickHelper() {
    }

    public abstract static class OnNormalClickListener extends widget.OnNormalClickListener {
    }
}
