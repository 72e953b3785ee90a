package dialog;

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
 * A message (with an optional title) and a confirm button; a cancel button appears once
 * setCancelText is called. The choice goes to the ConfirmCallback: confirm, or cancel for the
 * cancel button and the back key.
 */
public class AlertDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;
    public ConfirmCallback callback;

    public AlertDialog(Context context, String content) {
        this(context, "", content);
    }

    /** A message alone; cancelable tells whether the back key may close it. */
    public AlertDialog(Context context, String content, boolean cancelable) {
        this(context, "", content);
        setCancelable(cancelable);
    }

    public AlertDialog(Context context, String title, String content) {
        super(context);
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
        cancelView.setVisibility(View.GONE);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.confirm(this);
            }
        });
        cancelView.setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (callback != null) {
                callback.cancel(this);
            }
        });
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    /** The text of the only button (the confirm button). */
    public void setButtonText(String text) {
        setConfirmText(text);
    }

    /** Shows the cancel button with this text. */
    public void setCancelText(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.callback = callback;
    }
}
