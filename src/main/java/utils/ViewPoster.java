package utils;

import android.view.View;

/**
 * Runs work on a view's thread after a delay, once the view is there.
 */
public class ViewPoster {
    public static void post(View view, Runnable runnable, long delayMillis) {
        if (view == null || runnable == null) return;
        view.postDelayed(runnable, delayMillis);
    }
}
