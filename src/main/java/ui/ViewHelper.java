package ui;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/** Touch feedback for image buttons: the view dims while pressed. */
public final class ViewHelper {
    private static final ViewHelper INSTANCE = new ViewHelper();

    public static ViewHelper getInstance() {
        return INSTANCE;
    }

    /** The view turns half transparent while a finger is down on it (the activity hosts the view). */
    public void applyFeedback(Activity activity, View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.5f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }
}
