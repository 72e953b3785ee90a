/*
 * Stand-in for FloatWindow (com.yhao.floatwindow.FloatActivity, yhaolpz/FloatWindow), which no
 * registry serves. The library opens a see-through page that sends the user to the system's
 * "draw over other apps" setting and answers when the user comes back. The setting page is a
 * device screen that cannot be had here: the stand-in records the request and answers, on the
 * main looper, with what the system says now (Settings.canDrawOverlays). The app calls the
 * request under the name uH0.
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FloatActivity {
    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private FloatActivity() {
    }

    /** Asks for the overlay permission (the library's FloatActivity.request). */
    public static void uH0(final Context context, final PermissionListener listener) {
        requests.add(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
                if (listener == null) {
                    return;
                }
                if (granted) {
                    listener.onSuccess();
                } else {
                    listener.onFail();
                }
            }
        });
    }

    /** The packages that asked, one entry per request. */
    public static List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }
}
