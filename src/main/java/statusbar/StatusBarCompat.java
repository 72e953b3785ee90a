/*
 * Sets status and navigation bar colors on the activity's window, choosing window flags by API
 * level and by the two dark-mode booleans. Icon darkness is delegated to StatusBarUtils.
 * Exceptions are caught and printed.
 */
package statusbar;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 状态栏工具类
 */
public class StatusBarCompat {

    public static void setStatusBarAndNavColor(AppCompatActivity activity, boolean mStatusDark, boolean mNavigationDark, int mStatusBarColor, int mNavigationBarColor, boolean light) {
        try {
            Window window = activity.getWindow();
            // On API 19 and 20 only the translucent status flag is set; colors are applied only
            // from API 21.
            if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= 21) {
                // Translucent flags are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added
                // before setStatusBarColor, because the platform draws bar colors only in that
                // state. A transparent status color is passed as darkNavigation, which selects the
                // layout flags in setSystemUiDarkMode.
                if (mStatusDark && mNavigationDark) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    StatusBarUtils.setStatusBarDarkMode(activity, mStatusDark, mNavigationDark, mStatusBarColor == Color.TRANSPARENT, light);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!mStatusDark && !mNavigationDark) {
                    // requestFeature must precede setting the content view. If it is called later
                    // it throws, the catch prints the exception, and no colors are applied.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    StatusBarUtils.setStatusBarDarkMode(activity, mStatusDark, mNavigationDark, mStatusBarColor == Color.TRANSPARENT, light);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!mStatusDark && mNavigationDark) {
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    StatusBarUtils.setStatusBarDarkMode(activity, mStatusDark, mNavigationDark, mStatusBarColor == Color.TRANSPARENT, light);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    // A dark status bar with a light navigation bar returns before any color is
                    // set.
                    return;
                }
                window.setStatusBarColor(mStatusBarColor);
                window.setNavigationBarColor(mNavigationBarColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing below API 23. It always takes the both-false branch, and dark decides whether
     * the status bar gets dark icons.
     */
    public static void setStatusBarColorCompat(AppCompatActivity activity, int statusColor, int navigationBarColor, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarAndNavColor(activity, false, false, statusColor, navigationBarColor, dark);
        }
    }
}
