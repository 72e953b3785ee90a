package widget;

import android.app.Dialog;

/**
 * Receives the choice made in a confirm dialog: confirm, or cancel (which most callers leave
 * alone).
 */
public interface ConfirmCallback {
    void confirm(Dialog dialog);

    /** The dialog was cancelled; nothing is done unless the caller overrides this. */
    default void cancel(Dialog dialog) {
    }
}
