package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * alert.ConfirmDialog as the pages that give its button texts at once use it; the listener hears
 * a close as onDismiss.
 */
public class ConfirmDialog extends alert.ConfirmDialog {

    public interface ConfirmDialogListener extends alert.ConfirmDialog.ConfirmDialogListener {
        void onDismiss(String tag);

        @Override
        default void onClose(String imId) {
            onDismiss(imId);
        }
    }

    /** A message with a confirm button and, when cancelText is not empty, a cancel button. */
    public ConfirmDialog(Context context, ConfirmDialogListener listener, String content, String confirmText, String cancelText) {
        super(context, content, "", listener);
        setConfirmText(confirmText);
        setCancelText(cancelText);
        cancelView.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
    }
}
