package teenagersdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

import app.api.ApiProvider;
import password.PasswordState;

/**
 * The youth-mode status page's dialog: what setting, closing or changing the password means, and
 * a button that opens the password page at the step that starts it (set a new password, type the
 * password to close youth mode, type the current password to change it).
 */
public class TeenagersDialog extends Dialog {

    public TeenagersDialog(Context context, final TeenagersDialogForm form) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final int step;
        int content;
        if (form.getType() == TeenagersDialogForm.CLOSE_PWD) {
            step = PasswordState.CLOSE_VERIFY;
            content = R.string.teenagers_dialog_close;
        } else if (form.getType() == TeenagersDialogForm.EDIT_PWD) {
            step = PasswordState.VERIFY_OLD;
            content = R.string.teenagers_dialog_edit;
        } else {
            step = PasswordState.SETUP_FIRST;
            content = R.string.teenagers_dialog_set;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dialog_teenagers_title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(R.string.teenagers_dialog_cancel);
        cancelView.setOnClickListener(v -> dismiss());
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(R.string.teenagers_dialog_go);
        confirmView.setOnClickListener(v -> {
            dismiss();
            ApiProvider.getApiRegistry().openTeenagersPassword(new PasswordState(step));
        });
    }
}
