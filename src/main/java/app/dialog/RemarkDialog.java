/*
 * Builds the remark dialog in its constructor, with the edit box prefilled from the user's current
 * remark. Confirm and Cancel both dismiss the dialog first and then notify whichever of the two
 * listener kinds is set, or both if both are.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.EditText;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

/**
 * Gives a user a remark (the name the signed-in user sees them under): the box starts with the
 * present remark; confirming hands the typed text (empty clears it) to the page, which sends it.
 */
public class RemarkDialog extends Dialog {
    public final User user;
    public final EditText remarkView;
    public Listener listener;
    public OnRemarkListener onRemarkListener;

    public RemarkDialog(Activity activity, User user) {
        super(activity);
        this.user = user;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_remark);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        remarkView = findViewById(R.id.et_remark);
        // A null user or a null remark leaves the box empty; the user is read only here.
        if (user != null && user.getRemark() != null) {
            remarkView.setText(user.getRemark());
        }
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The text is trimmed, so input made only of whitespace is handed on as an empty
            // string, the value that clears a remark.
            String remark = remarkView.getText().toString().trim();
            // Dismissing before the callbacks means a listener that opens another dialog or page
            // does so with this one already closed.
            dismiss();
            if (listener != null) {
                listener.onRemarkSubmit(remark);
            }
            if (onRemarkListener != null) {
                onRemarkListener.onRemark(remark);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
            if (onRemarkListener != null) {
                onRemarkListener.cancel();
            }
        });
    }

    /**
     * The two setListener overloads are chosen by argument type, so a bare null argument would be
     * ambiguous and callers have to pass a typed reference.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setListener(OnRemarkListener listener) {
        this.onRemarkListener = listener;
    }

    /** The one-to-one chat's listener. */
    public interface Listener {
        void onRemarkSubmit(String remark);

        void cancel();
    }

    /** The profile page's listener. */
    public interface OnRemarkListener {
        void onRemark(String remark);

        void cancel();
    }
}
