package com.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.app.model.RuntimeData;

/**
 * The screen's size in pixels, read from the app context's DisplayMetrics (the system's before
 * the runtime has a context).
 */
public class DisplayHelper {

    private static DisplayMetrics getDisplayMetrics() {
        Context context = RuntimeData.getInstance().getContext();
        return context != null ? context.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
    }

    public static int getWidthPixels() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getHeightPixels() {
        return getDisplayMetrics().heightPixels;
    }

    /** dp as pixels at the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }


    /** dp in pixels on this screen, rounded to the nearest pixel. */
    public static int dp2px(int dp) {
        return Math.round(dp * getDisplayMetrics().density);
    }

    /** sp in pixels on this screen (with the user's font scale), rounded. */
    public static int sp2Px(float sp) {
        return Math.round(sp * getDisplayMetrics().scaledDensity);
    }

    /** Whether the soft keyboard covers part of the activity's window (more than a quarter of it). */
    public static boolean isSoftShowing(android.app.Activity activity) {
        if (activity == null) {
            return false;
        }
        android.view.View decor = activity.getWindow().getDecorView();
        android.graphics.Rect visible = new android.graphics.Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }
}
