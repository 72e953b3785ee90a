package share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.InviteShareP;
import com.app.model.protocol.bean.ShareParam;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * Shows what a share carries (title, text, link) and hands it to other apps through the system's
 * share chooser (ACTION_SEND). Callers make and show it from a worker thread, so it builds and
 * shows its Dialog on the main thread.
 */
public class ShareDialog {
    public final Activity activity;
    public final ShareParam shareParam;
    public final int titleRes;
    public Dialog dialog;
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public ShareDialog(Activity activity, ShareParam shareParam) {
        this.activity = activity;
        this.shareParam = shareParam;
        this.titleRes = R.string.dialog_share_title;
        if (shareParam != null) {
            title = shareParam.getTitle();
            content = shareParam.getContent();
            url = shareParam.getUrl();
        }
    }

    /** A share whose content the server gives (see loadInviteShare). */
    protected ShareDialog(Activity activity, int titleRes) {
        this.activity = activity;
        this.shareParam = null;
        this.titleRes = titleRes;
    }

    public void show() {
        activity.runOnUiThread(() -> {
            if (activity.isFinishing()) {
                return;
            }
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_share);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            dialog.findViewById(R.id.tv_share).setOnClickListener(v -> {
                dialog.dismiss();
                share();
            });
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
            bind();
            dialog.show();
            onShown();
        });
    }

    /** Called on the main thread once the dialog is showing. */
    protected void onShown() {
    }

    /** Puts title, picture and text (with the link) on the dialog; sharing needs some text. */
    protected void bind() {
        TextView titleView = dialog.findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            titleView.setText(titleRes);
        } else {
            titleView.setText(title);
        }
        ImageView imageView = dialog.findViewById(R.id.iv_image);
        if (TextUtils.isEmpty(imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            new ImageLoader().showImage(imageUrl, imageView, -1);
        }
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(shareText());
        dialog.findViewById(R.id.tv_share).setEnabled(!TextUtils.isEmpty(shareText()));
    }

    /** The text handed to other apps: the content and the link, each on its own line. */
    public String shareText() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(url);
        }
        return text.toString();
    }

    /** Opens the system's share chooser with the share's text. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, shareText());
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.dialog_share_chooser)));
    }

    /**
     * Asks the server what the signed-in user's invite share of this type ("poster", "link")
     * carries and shows it; a failed answer shows its reason and leaves sharing off.
     */
    protected void loadInviteShare(String type) {
        String userId = String.valueOf(BaseRuntimeData.getInstance().getUserId());
        ApiProvider.getConfigApi().loadInviteShare(type, userId, new RequestDataCallback<InviteShareP>() {
            @Override
            public void dataCallback(InviteShareP answer) {
                if (dialog == null || !dialog.isShowing()) {
                    return;
                }
                if (answer != null && answer.isErrorNone()) {
                    title = answer.getTitle();
                    content = answer.getContent();
                    url = answer.getUrl();
                    imageUrl = answer.getImage_url();
                    bind();
                } else {
                    ((TextView) dialog.findViewById(R.id.tv_content)).setText(answer == null
                            || TextUtils.isEmpty(answer.getError_reason())
                            ? activity.getString(R.string.dialog_request_failed) : answer.getError_reason());
                    dialog.findViewById(R.id.tv_share).setEnabled(false);
                }
            }
        });
    }
}
