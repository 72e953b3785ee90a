package app.event;

/**
 * A list was pulled to refresh (the chat: pulled down for older messages).
 */
public class RefreshEvent {
}
