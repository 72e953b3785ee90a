package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import com.app.model.RuntimeData;

import java.util.List;
import java.util.Locale;

/**
 * App-state and formatting helpers.
 */
public class BaseUtil {

    /** Whether one of the app's pages is in front. */
    public static boolean isRunningForeground(Context context) {
        return context != null && !RuntimeData.getInstance().isBack();
    }

    /** Brings the app's task to the front (top) when it is not there. */
    public static void setTopApp(Context context, boolean top) {
        if (context == null || !top || isRunningForeground(context)) {
            return;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }

    /** Seconds as m:ss (or h:mm:ss from an hour on). */
    public static String getDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%d:%02d", minutes, rest);
    }

    /** Whether the system may stop the app in the background to save battery. */
    public static boolean isOpenBatteryOptimization(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && !power.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /** The placeholder avatar for a user's sex (1 man, else woman). */
    public static int getDefaultAvatar(int sex) {
        return sex == 1 ? com.bravatro.assemble.R.drawable.icon_default_avatar_man
                : com.bravatro.assemble.R.drawable.icon_default_avatar_woman;
    }
}
