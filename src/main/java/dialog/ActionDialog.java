/*
 * Shows one pushed InterAction in a centered dialog with a transparent window: picture, title and
 * text are shown or hidden by whether each is empty. The confirm button closes the dialog and,
 * when client_url is set, opens it through the registry's openLink; the close button only closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.InterAction;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * A pushed action: its picture, title and text, and a button that opens the action's
 * client_url through the router (or only closes when there is none).
 */
public class ActionDialog extends Dialog {
    public final InterAction interAction;

    public ActionDialog(Context context, InterAction interAction) {
        super(context);
        this.interAction = interAction;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_notice);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView imageView = findViewById(R.id.iv_image);
        // An empty image URL hides the picture instead of loading into a blank view.
        if (TextUtils.isEmpty(interAction.getImage_url())) {
            imageView.setVisibility(View.GONE);
        } else {
            new ImageLoader().showImage(interAction.getImage_url(), imageView, -1);
        }
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(interAction.getTitle());
        // An empty title collapses its view, so the text moves up.
        titleView.setVisibility(TextUtils.isEmpty(interAction.getTitle()) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_content)).setText(interAction.getContent());
        TextView confirmView = findViewById(R.id.tv_confirm);
        // The server's button_text wins. Without it, a dialog with no URL reads "got it", and a
        // dialog with a URL keeps the layout's own label.
        if (!TextUtils.isEmpty(interAction.getButton_text())) {
            confirmView.setText(interAction.getButton_text());
        } else if (TextUtils.isEmpty(interAction.getClient_url())) {
            confirmView.setText(R.string.dialog_got_it);
        }
        confirmView.setOnClickListener(v -> {
            // Dismisses before opening the link, so the dialog is closed before the router opens
            // the page; with no URL the tap only closes.
            dismiss();
            if (!TextUtils.isEmpty(interAction.getClient_url())) {
                ApiProvider.getApiRegistry().openLink(interAction.getClient_url());
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
    }
}
