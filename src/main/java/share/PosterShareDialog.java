package share;

import android.app.Activity;

import com.bravatro.assemble.R;

/**
 * Shares the signed-in user's invite poster: the server gives the poster picture, text and link;
 * the text and link go to other apps through the share chooser.
 */
public class PosterShareDialog extends ShareDialog {
    public final String share;

    public PosterShareDialog(Activity activity, String share) {
        super(activity, R.string.dialog_share_poster_title);
        this.share = share;
    }

    @Override
    protected void onShown() {
        loadInviteShare(share);
    }
}
