/*
 * Shows one pushed InterAction as a full-width panel at the bottom of the screen, with its title
 * (hidden when empty) and text. The confirm button exists only when client_url is set; it closes
 * the panel, then opens that URL through the registry's openLink. Cancel only closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.app.model.protocol.bean.InterAction;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * A pushed interaction as a panel at the bottom of the screen: title and text, a button that
 * opens its client_url through the router (shown only when it has one) and a cancel button.
 */
public class ActionPanelDialog extends Dialog {
    public final InterAction interAction;

    public ActionPanelDialog(Context context, InterAction interAction) {
        super(context);
        this.interAction = interAction;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_action_panel);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The bottom gravity and the match-parent width with wrap-content height make the
            // panel span the screen's foot.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(interAction.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(interAction.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(interAction.getContent());
        TextView confirmView = findViewById(R.id.tv_confirm);
        // With no URL the button is hidden, so the listener below only ever runs with a URL to
        // open; button_text, when given, replaces the layout's label.
        if (TextUtils.isEmpty(interAction.getClient_url())) {
            confirmView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(interAction.getButton_text())) {
            confirmView.setText(interAction.getButton_text());
        }
        confirmView.setOnClickListener(v -> {
            dismiss();
            ApiProvider.getApiRegistry().openLink(interAction.getClient_url());
        });
        // Cancel closes without opening anything.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
