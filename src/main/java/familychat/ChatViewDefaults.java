package familychat;

/**
 * ChatView's default behaviour: refreshView has nothing to redraw beyond what the list's own
 * notifications do.
 */
public final class ChatViewDefaults {
    private ChatViewDefaults() {
    }

    public static void refreshView(ChatView view) {
    }
}
