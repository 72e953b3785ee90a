package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravatro.assemble.R;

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

    /** A titled question; tag is handed back to the listener. */
    public ConfirmDialog(Context context, String title, String content, String tag, ConfirmDialogListener listener) {
        super(context, content, tag, listener);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }
}
