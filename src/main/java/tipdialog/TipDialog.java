package tipdialog;

/**
 * The answers of a confirm dialog, as the conversation list's action dialog gives them.
 */
public class TipDialog {
    /** The user confirmed (with the two buttons' words) or cancelled. */
    public interface ConfirmDialogListener {
        void onConfirm(String positiveButtonStr, String negativeButtonStr);

        void onCancel(String negativeButtonStr);
    }
}
