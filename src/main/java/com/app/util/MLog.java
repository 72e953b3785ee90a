/*
 * Logs through android.util.Log; "app" is the default tag and "rtc" the tag of r(msg).
 */
package com.app.util;

import android.util.Log;

/**
 * The app's log: i/d/w/e by tag, r for the RTC log.
 */
public class MLog {
    /**
     * Only d() checks this flag; i, w, e and r always log.
     */
    public static boolean debug = true;

    public static void i(String tag, String msg) {
        // String.valueOf logs a null message as "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i("app", msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d("app", msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e("app", msg);
    }

    public static void r(String msg) {
        i("rtc", msg);
    }

    public static void r(String tag, String msg) {
        i(tag, msg);
    }
}
