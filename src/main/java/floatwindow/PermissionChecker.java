package floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Whether the app may draw floating windows over other apps.
 */
public class PermissionChecker {

    public static boolean checkPermission(Context context) {
        if (context == null) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Whether the app may bring up a page from the background, which needs the same drawing-over-apps grant. */
    public static boolean hasBackPopupPermission(Context context) {
        return checkPermission(context);
    }
}
