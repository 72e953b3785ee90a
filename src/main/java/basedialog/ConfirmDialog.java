/*
 * A title-less Dialog with a transparent window background around a layout that may hold tv_title,
 * tv_content, tv_confirm and tv_cancel. Each of these views is optional, and every setter skips
 * one the layout lacks. Confirm dismisses the dialog and hands the shown text and the data to the
 * listener. The cancel button and the back key both go through cancel(), which reports onCancel
 * with the data.
 */
package basedialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * A message with confirm and cancel buttons (or a page of its own layout, such as a notice, with
 * tv_content and tv_confirm). The choice goes to the listener with the dialog's data.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void onConfirm(String text, String data);

        void onCancel(String data);
    }

    public final String data;
    public final ConfirmDialogListener listener;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;

    public ConfirmDialog(Context context, String content, String data, ConfirmDialogListener listener) {
        this(context, R.layout.dialog_confirm, content, data, listener);
    }

    public ConfirmDialog(Context context, int layoutId, String content, ConfirmDialogListener listener) {
        // A custom layout gets an empty string as its data.
        this(context, layoutId, content, "", listener);
    }

    private ConfirmDialog(Context context, int layoutId, String content, String data, ConfirmDialogListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A title view in the layout is always hidden.
        View title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        // Null or empty content hides the text view instead of leaving a blank gap.
        setContent(content);
        if (confirmView != null) {
            confirmView.setOnClickListener(v -> {
                // dismiss rather than cancel, so a confirm never also fires onCancel. The text is
                // read at click time, so it reflects any later setContent; it is null when the
                // layout has no tv_content.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(contentView == null ? null : contentView.getText().toString(), data);
                }
            });
        }
        if (cancelView != null) {
            // cancel() runs the OnCancelListener set below and then closes the dialog.
            cancelView.setOnClickListener(v -> cancel());
        }
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel(data);
            }
        });
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
            contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        }
    }

    public void setContentGravity(int gravity) {
        if (contentView != null) {
            contentView.setGravity(gravity);
        }
    }

    public void setConfirmText(String text) {
        if (confirmView != null) {
            confirmView.setText(text);
        }
    }

    public void setConfirmTextColor(int color) {
        if (confirmView != null) {
            confirmView.setTextColor(color);
        }
    }

    /**
     * Setting cancel text also shows the button, so a layout that hides it by default gains it
     * this way.
     */
    public void setCancelText(String text) {
        if (cancelView != null) {
            cancelView.setText(text);
            cancelView.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelTextColor(int color) {
        if (cancelView != null) {
            cancelView.setTextColor(color);
        }
    }
}
