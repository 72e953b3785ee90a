/*
 * Stand-in for AndroidPicker's screen helper (cn.qqtheme.framework.util.ScreenUtils), which no
 * registry here serves: the one member the family chat calls.
 */
package cn.qqtheme.framework.util;

import android.app.Activity;
import android.view.WindowManager;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Keeps the screen on while the activity shows. */
    public static void keepBright(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
