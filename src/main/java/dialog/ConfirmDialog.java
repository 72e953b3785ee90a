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

    /** A question without a title; the tag tells the listener which question was answered. */
    public ConfirmDialog(Context context, String content, String tag, ConfirmDialogListener listener) {
        super(context, content, tag, listener);
    }

    /** A question with a title. */
    public ConfirmDialog(Context context, String title, String content, String tag, ConfirmDialogListener listener) {
        super(context, content, tag, listener);
        android.widget.TextView titleView = findViewById(com.bravatro.assemble.R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /** The question's text, which may hold simple HTML (a coloured name). */
    public void setMessage(String content) {
        contentView.setText(android.text.Html.fromHtml(content));
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }
}
