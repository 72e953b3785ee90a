/*
 * The constructor builds the whole view from the TipPopup, so subclasses differ only in the text
 * they pass for a linked button that names none. The image, title and content are each hidden when
 * empty. The listener is read only at click time, so setListener may be called after construction,
 * as long as it is before the user taps.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.ImageLoader;
import widget.ConfirmCallback;

/**
 * A server tip popup: its picture, title, text and button. The button opens the popup's
 * click_url through the router (or only closes it when there is none) and reports confirm to the
 * listener; closing it reports cancel.
 */
public class PopupDialog extends Dialog {
    public final TipPopup tipPopup;
    /**
     * Optional; while null, both buttons only close the dialog.
     */
    public ConfirmCallback listener;

    public PopupDialog(Context context, TipPopup tipPopup) {
        this(context, tipPopup, R.string.dialog_view_detail);
    }

    /** linkButtonText is the button's text when the popup names none and has a link. */
    protected PopupDialog(Context context, TipPopup tipPopup, int linkButtonText) {
        super(context);
        this.tipPopup = tipPopup;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_picture_notice);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView imageView = findViewById(R.id.iv_image);
        TextView titleView = findViewById(R.id.tv_title);
        TextView contentView = findViewById(R.id.tv_content);
        TextView confirmView = findViewById(R.id.tv_confirm);
        if (TextUtils.isEmpty(tipPopup.getImage_url())) {
            imageView.setVisibility(View.GONE);
        } else {
            new ImageLoader().showImage(tipPopup.getImage_url(), imageView, -1);
        }
        titleView.setText(tipPopup.getTitle());
        titleView.setVisibility(TextUtils.isEmpty(tipPopup.getTitle()) ? View.GONE : View.VISIBLE);
        contentView.setText(tipPopup.getContent());
        contentView.setVisibility(TextUtils.isEmpty(tipPopup.getContent()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tipPopup.getButton_text())) {
            confirmView.setText(tipPopup.getButton_text());
        } else {
            // The popup's own button text wins. Otherwise, with no click_url, the button reads
            // "got it", and with one it reads linkButtonText. For example, a FirstRechargeDialog
            // with empty button_text and a click_url shows dialog_recharge_now.
            confirmView.setText(TextUtils.isEmpty(tipPopup.getClick_url()) ? R.string.dialog_got_it : linkButtonText);
        }
        confirmView.setOnClickListener(v -> {
            // dismiss does not fire the OnCancelListener, so a confirm never also reports cancel.
            // The link opens only after the dialog has closed.
            dismiss();
            if (!TextUtils.isEmpty(tipPopup.getClick_url())) {
                ApiProvider.getApiRegistry().openLink(tipPopup.getClick_url());
            }
            if (listener != null) {
                listener.confirm(this);
            }
        });
        // Close goes through cancel() rather than dismiss(), so it reaches the OnCancelListener
        // below; a back press cancels the same way.
        findViewById(R.id.tv_close).setOnClickListener(v -> cancel());
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.cancel(this);
            }
        });
    }

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }
}
