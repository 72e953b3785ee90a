package dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * alert.ConfirmDialog as the pages that give its button texts at once use it; the listener hears
 * a close as onDismiss. The home tab's notices also use a title, a "don't tell me again" line
 * (style 3, heard as onExtra) and their own button colours and layout.
 */
public class ConfirmDialog extends alert.ConfirmDialog {
    public static final int STYLE_NOTICE = 3;

    /** Each page answers the calls it needs: onConfirm with or without otherId. */
    public interface ConfirmDialogListener extends alert.ConfirmDialog.ConfirmDialogListener {
        default void onDismiss(String tag) {
        }

        default void onConfirm(String type) {
        }

        default void onExtra(String type, String extra) {
        }

        default void onDismiss(String type, String msg) {
        }

        @Override
        default void onConfirm(String type, String otherId) {
            onConfirm(type);
        }

        @Override
        default void onCancel(String type) {
        }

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

    /** A question of the given type (the listener hears it back). */
    public ConfirmDialog(Context context, String content, String type, ConfirmDialogListener listener) {
        super(context, content, type, listener);
        setOnCancelListener(d -> {
            listener.onClose("");
            listener.onDismiss(type, "");
        });
    }

    /** A titled message; the cancel button shows only when cancelText is not empty. */
    public ConfirmDialog(Context context, String title, String content, String confirmText, String cancelText, ConfirmDialogListener listener) {
        this(context, listener, content, confirmText, cancelText);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /** Style 3 adds the "don't tell me again" line, which closes the dialog and calls onExtra. */
    public void setStyle(int style) {
        View extra = findViewById(R.id.tv_extra);
        extra.setVisibility(style == STYLE_NOTICE ? View.VISIBLE : View.GONE);
        extra.setOnClickListener(v -> {
            dismiss();
            if (listener instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) listener).onExtra(type, "no_remind");
            }
        });
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    /** 0 puts the buttons side by side, 1 one above the other. */
    public void setButtonsLayout(int orientation) {
        ((LinearLayout) confirmView.getParent()).setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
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


    /** A question without a title; the tag tells the listener which question was answered. */

    /** The question's text, which may hold simple HTML (a coloured name). */
    public void setMessage(String content) {
        contentView.setText(android.text.Html.fromHtml(content));
    }
}
