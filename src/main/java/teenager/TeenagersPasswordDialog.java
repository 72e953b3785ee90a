package teenager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * The youth-mode reminder shown while the user has set no youth-mode password: the server's tips,
 * a button that opens the youth-mode page (where the password is set) and one that closes it.
 */
public class TeenagersPasswordDialog extends Dialog {

    public TeenagersPasswordDialog(Context context, String tips) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.dialog_teenagers_title);
        ((TextView) findViewById(R.id.tv_content)).setText(tips);
        TextView cancelView = findViewById(R.id.tv_cancel);
        cancelView.setText(R.string.dialog_got_it);
        cancelView.setOnClickListener(v -> dismiss());
        TextView confirmView = findViewById(R.id.tv_confirm);
        confirmView.setText(R.string.dialog_teenagers_open);
        confirmView.setOnClickListener(v -> {
            dismiss();
            ApiProvider.getApiRegistry().openTeenagers();
        });
    }
}
