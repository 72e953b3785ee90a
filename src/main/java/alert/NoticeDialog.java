package alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

import widget.ConfirmCallback;

/**
 * A notice with a confirm button, and a cancel button when a cancel text is given. The answer
 * goes to a ConfirmCallback (title/content form) or to a NoticeDialogListener (listener form).
 */
public class NoticeDialog extends Dialog {

    /** The answer to a notice; requestor names who asked for it ("" when nobody was named). */
    public interface NoticeDialogListener {
        /** result is the text of the confirm button that was pressed. */
        void onConfirm(String requestor, String result);

        /** The notice was closed without confirming. */
        void onDismiss(String requestor);

        void onNeutral(String requestor);
    }

    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public ConfirmCallback callback;
    public NoticeDialogListener listener;
    public String requestor = "";

    public NoticeDialog(Context context, String title, String content) {
        super(context);
        init(title, content);
        cancelView.setVisibility(View.GONE);
    }

    public NoticeDialog(Context context, NoticeDialogListener listener, String content, String confirmText, String cancelText) {
        super(context);
        this.listener = listener;
        init("", content);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        cancelView.setText(cancelText);
        cancelView.setVisibility(TextUtils.isEmpty(cancelText) ? View.GONE : View.VISIBLE);
    }

    private void init(String title, String content) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        contentView.setText(content);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.confirm(this);
            }
            if (listener != null) {
                listener.onConfirm(requestor, confirmView.getText().toString());
            }
        });
        cancelView.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.cancel(this);
            }
            if (listener != null) {
                listener.onDismiss(requestor);
            }
        });
    }

    /** The confirm button's word; the default one when text is empty. */
    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
