package share;

import android.app.Activity;

import com.bravatro.assemble.R;

/**
 * Shares the signed-in user's invite link: the server gives the text and link, which go to other
 * apps through the share chooser.
 */
public class LinkShareDialog extends ShareDialog {
    public final String share;

    public LinkShareDialog(Activity activity, String share) {
        super(activity, R.string.dialog_share_link_title);
        this.share = share;
    }

    @Override
    protected void onShown() {
        loadInviteShare(share);
    }
}
