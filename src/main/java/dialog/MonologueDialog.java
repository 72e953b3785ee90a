/*
 * Lets the current user greet another with a monologue. setData fills the title with the target's
 * nickname and the body with the monologue, falling back to a default greeting when the monologue
 * is empty. Send posts an accost request for the target's id; its callback closes the dialog and
 * then either passes the result's recharge data on (errors -401, -402) or reports onGreeted. Edit
 * closes the dialog and hands off to the listener's onMonologueEdit. setData can replace the user
 * and monologue while the dialog is shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * Greets a user with the current user's monologue: shows whom and with what text; "send" accosts
 * the user (a paid action; a short account gets the recharge offer), "edit" goes to the monologue.
 */
public class MonologueDialog extends Dialog {

    public interface DialogListener {
        void onGreeted(User user, int position);

        void onMonologueEdit();
    }

    public User user;
    public String monologue;
    public final DialogListener listener;
    public final TextView titleView;
    public final TextView contentView;

    public MonologueDialog(Context context, User user, String monologue, DialogListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_monologue);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (MonologueDialog.this.listener != null) {
                    MonologueDialog.this.listener.onMonologueEdit();
                }
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // setData runs last so that both views are already found before it writes to them.
        setData(user, monologue);
    }

    public void setData(User user, String monologue) {
        this.user = user;
        this.monologue = monologue;
        titleView.setText(getContext().getString(R.string.greet_title, user == null ? "" : user.getNickname()));
        contentView.setText(TextUtils.isEmpty(monologue) ? getContext().getString(R.string.greet_default) : monologue);
    }

    public final void send() {
        // The user is captured now, so a setData during the request does not change whom onGreeted
        // reports; a null user sends nothing.
        final User target = user;
        if (target == null) {
            return;
        }
        // Only the id and the fixed scene string go out; the monologue text on screen is not part
        // of this request.
        ApiProvider.getServerApi().accostUser(String.valueOf(target.getId()), "who_look_me", new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                // A null result, or any error other than the two handled below, leaves the dialog
                // open with no message.
                if (result == null) {
                    return;
                }
                if (result.getError() == -401 || result.getError() == -402) {
                    dismiss();
                    ApiProvider.getApiRegistry().handleRecharge(result.getRecharge());
                } else if (result.isErrorNone()) {
                    dismiss();
                    if (listener != null) {
                        listener.onGreeted(target, -1);
                    }
                }
            }
        });
    }
}
