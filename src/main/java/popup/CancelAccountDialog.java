package popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.base.ImageLoader;

/**
 * Tells a user who signs in that the account is being cancelled: "continue" reports onCancel (the
 * cancellation goes on), "restore" reports onConfirm (the user keeps the account). It may be made
 * and shown from a worker thread, so it builds and shows its Dialog on the main thread.
 */
public class CancelAccountDialog {

    /** The user's choice. */
    public interface Callback {
        /** Go on with the cancellation. */
        void onCancel();

        /** Keep the account and sign in. */
        void onConfirm();
    }

    public final Activity activity;
    public final User user;
    public Callback callback;
    public Dialog dialog;

    public CancelAccountDialog(Activity activity, User user) {
        this.activity = activity;
        this.user = user;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_cancel_account);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            TextView nicknameView = dialog.findViewById(R.id.tv_nickname);
            ImageView avatarView = dialog.findViewById(R.id.iv_avatar);
            if (user != null) {
                nicknameView.setText(user.getNickname());
                if (!TextUtils.isEmpty(user.getAvatar_url())) {
                    new ImageLoader().showImage(user.getAvatar_url(), avatarView, -1);
                }
            }
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            });
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
                dialog.dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
            });
            dialog.show();
        });
    }
}
