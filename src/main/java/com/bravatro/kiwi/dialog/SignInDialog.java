/*
 * Shows the day's sign-in state in the confirm layout. On the first onStart it requests the
 * sign-in list, fills the title and text, and sets the sign button's label and enabled state;
 * tapping the button calls fetchSignIn. The button is enabled only when a loaded list says today
 * is unsigned, or after a failed sign-in. loaded stops later shows from requesting again unless
 * the load failed.
 */
package com.bravatro.kiwi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.bean.SignIn;
import com.bravatro.kiwi.R;

import app.api.ApiProvider;

/**
 * The daily sign-in (check-in): when shown it loads the user's sign-in state from the server; the
 * sign button signs in and shows what the server gave for it.
 */
public class SignInDialog extends Dialog {
    public TextView titleView;
    public TextView contentView;
    public TextView signView;
    /**
     * Set before the request goes out, so another onStart while the request is pending sends no
     * second one. It is reset on failure so the next show retries.
     */
    public boolean loaded;

    public SignInDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        signView = findViewById(R.id.tv_confirm);
        titleView.setText(R.string.dialog_sign_in_title);
        TextView closeView = findViewById(R.id.tv_cancel);
        closeView.setText(R.string.dialog_close);
        closeView.setOnClickListener(v -> dismiss());
        signView.setText(R.string.dialog_sign_in_action);
        // Stays disabled until the list answer tells whether today is signed, so no sign-in can be
        // sent before the state is known.
        signView.setEnabled(false);
        signView.setOnClickListener(v -> signIn());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (loaded) {
            return;
        }
        loaded = true;
        ApiProvider.getServerApi().loadSignInList(new RequestDataCallback<SignInListP>() {
            @Override
            public void dataCallback(SignInListP answer) {
                // A null answer or a server error leaves the button disabled and puts the error
                // reason, or the generic failure text when there is none, in the content line.
                if (answer == null || !answer.isErrorNone()) {
                    loaded = false;
                    contentView.setText(answer == null || TextUtils.isEmpty(answer.getError_reason())
                            ? getContext().getString(R.string.dialog_request_failed) : answer.getError_reason());
                    return;
                }
                if (!TextUtils.isEmpty(answer.getTitle())) {
                    titleView.setText(answer.getTitle());
                }
                contentView.setText(answer.getContent());
                showSigned(answer.isToday_signed());
            }
        });
    }

    /** Signs in for today on the server. */
    public void signIn() {
        // Disabled while the request is out, so repeated taps send only one request.
        signView.setEnabled(false);
        ApiProvider.getServerApi().fetchSignIn(new RequestDataCallback<SignIn>() {
            @Override
            public void dataCallback(SignIn answer) {
                if (answer != null && answer.isErrorNone()) {
                    contentView.setText(answer.getContent());
                    showSigned(true);
                } else {
                    // Re-enabled on failure so the user can retry; the reason goes to a toast and
                    // the content text stays as loaded.
                    signView.setEnabled(true);
                    Toast.makeText(getContext(), answer == null || TextUtils.isEmpty(answer.getError_reason())
                            ? getContext().getString(R.string.dialog_request_failed) : answer.getError_reason(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showSigned(boolean signed) {
        // true shows the done label and disables the button; false shows the action label and
        // enables it.
        signView.setText(signed ? R.string.dialog_sign_in_done : R.string.dialog_sign_in_action);
        signView.setEnabled(!signed);
    }
}
