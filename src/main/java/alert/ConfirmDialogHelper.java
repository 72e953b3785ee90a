package alert;

import com.app.util.MLog;

/**
 * What the dialog listeners do by default for the answers a caller leaves alone: a listener
 * hands its cancel or dismiss here, which only logs it.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    /** ConfirmDialog.ConfirmDialogListener.onCancel with nothing more to do. */
    public static void onCancel(ConfirmDialog.ConfirmDialogListener listener, String type) {
        MLog.d("confirm_dialog", "cancelled: " + type);
    }

    /** NoticeDialog.NoticeDialogListener.onDismiss with nothing more to do. */
    public static void dismiss(NoticeDialog.NoticeDialogListener listener, String requestor) {
        MLog.d("notice_dialog", "dismissed: " + requestor);
    }

    /** A ConfirmDialog's cancel that its listener leaves alone. */
    public static void notifyCancel(ConfirmDialog.ConfirmDialogListener listener, String tag) {
        MLog.d("confirm_dialog", "cancelled: " + tag);
    }

    /** A ConfirmDialog's close that its listener leaves alone. */
    public static void notifyDismiss(ConfirmDialog.ConfirmDialogListener listener, String tag) {
        MLog.d("confirm_dialog", "dismissed: " + tag);
    }


    /** dialog.ConfirmDialog.ConfirmDialogListener.onDismiss with nothing more to do. */
    public static void onDismiss(ConfirmDialog.ConfirmDialogListener listener, String tag) {
        MLog.d("confirm_dialog", "dismissed: " + tag);
    }
}
