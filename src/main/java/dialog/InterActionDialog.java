/*
 * Shows a pushed interaction in the shared confirm layout. The constructor fills the title, text
 * and buttons from the InterAction and wires the clicks, so nothing needs calling after it.
 * Whether a client_url is present decides the button set: with one, a cancel button appears and
 * confirm opens the link through the API registry; without one, confirm only closes the dialog.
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

import com.app.model.protocol.bean.InterAction;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * A pushed interaction as a message: title and text, and when it has a client_url a button that
 * opens it through the router beside a cancel button.
 */
public class InterActionDialog extends Dialog {
    public final InterAction interAction;

    public InterActionDialog(Context context, InterAction interAction) {
        super(context);
        this.interAction = interAction;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(interAction.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(interAction.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(interAction.getContent());
        TextView confirmView = findViewById(R.id.tv_confirm);
        TextView cancelView = findViewById(R.id.tv_cancel);
        // hasLink is taken once here, so the buttons and whether confirm opens anything follow the
        // url as it was at construction.
        boolean hasLink = !TextUtils.isEmpty(interAction.getClient_url());
        if (!TextUtils.isEmpty(interAction.getButton_text())) {
            confirmView.setText(interAction.getButton_text());
        } else {
            // With no button_text, the label follows the link: a url gives the view-detail string,
            // and no url gives the got-it string.
            confirmView.setText(hasLink ? R.string.dialog_view_detail : R.string.dialog_got_it);
        }
        cancelView.setVisibility(hasLink ? View.VISIBLE : View.GONE);
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (hasLink) {
                ApiProvider.getApiRegistry().openLink(interAction.getClient_url());
            }
        });
    }
}
