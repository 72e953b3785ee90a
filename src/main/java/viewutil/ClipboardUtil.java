package viewutil;

import android.view.View;

/**
 * View helpers of the app's pages.
 */
public class ClipboardUtil {
    /**
     * Shows or hides the view: sliding in from below and fading in, or out the same way; with
     * immediately true the change is made at once.
     */
    public static void animateShow(final View view, final boolean show, boolean immediately) {
        if (view == null) return;
        view.animate().cancel();
        float away = view.getHeight() > 0 ? view.getHeight() : 100f;
        if (immediately) {
            view.setTranslationY(show ? 0f : away);
            view.setAlpha(show ? 1f : 0f);
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            return;
        }
        if (show) view.setVisibility(View.VISIBLE);
        view.animate().translationY(show ? 0f : away).alpha(show ? 1f : 0f).setDuration(200)
                .withEndAction(() -> {
                    if (!show) view.setVisibility(View.INVISIBLE);
                }).start();
    }

    /** Shows or hides the view at once. */
    public static void setVisible(View view, boolean visible) {
        animateShow(view, visible, true);
    }
}
