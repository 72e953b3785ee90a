package alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

/**
 * A question with cancel and confirm buttons. The type given at construction tells the listener
 * which question was answered: confirm and cancel report it; closing with the back key reports
 * onClose.
 */
public class ConfirmDialog extends Dialog {

    /** The answer to a ConfirmDialog. */
    public interface ConfirmDialogListener {
        /** otherId is an id that goes with the question; this dialog carries none, so it is "". */
        void onConfirm(String type, String otherId);

        void onCancel(String type);

        /** imId is the conversation the question was about; this dialog carries none, so it is "". */
        void onClose(String imId);
    }

    public final String type;
    public final ConfirmDialogListener listener;
    public TextView contentView;
    public TextView confirmView;
    public TextView cancelView;

    public ConfirmDialog(Context context, String content, String type, ConfirmDialogListener listener) {
        super(context);
        this.type = type;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        contentView = findViewById(R.id.tv_content);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
        contentView.setText(content);
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm(type, "");
            }
        });
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel(type);
            }
        });
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onClose("");
            }
        });
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }
}
