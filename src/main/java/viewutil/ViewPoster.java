package viewutil;

import android.view.View;

/**
 * Posting work to a view's thread.
 */
public class ViewPoster {
    /** Runs the task on the view's thread after delayMillis, unless the view is gone by then. */
    public static void postDelayed(View view, Runnable task, long delayMillis) {
        if (view == null) return;
        view.postDelayed(() -> {
            if (view.isAttachedToWindow()) task.run();
        }, delayMillis);
    }
}
