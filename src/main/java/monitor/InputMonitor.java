package monitor;

/**
 * Keeps track of the chat input activity: how many input bars were built and when the user last
 * typed, so other parts can tell whether the user is typing.
 */
public class InputMonitor {
    private static final InputMonitor INSTANCE = new InputMonitor();
    private int inputViews;
    private long lastInputAt;

    public static InputMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onInputViewCreated() {
        inputViews++;
    }

    public synchronized void onInputTextChanged() {
        lastInputAt = System.currentTimeMillis();
    }

    /** Whether the user typed within the given time. */
    public synchronized boolean isTyping(long withinMs) {
        return lastInputAt > 0 && System.currentTimeMillis() - lastInputAt <= withinMs;
    }
}
