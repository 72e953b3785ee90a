/*
 * Clears the app's notifications through the system NotificationManager.
 */
package com.app.util;

import android.app.NotificationManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * Notification helpers.
 */
public class NUtil {

    /** Removes the notification shown under this id. */
    public static void reset(int id) {
        // The runtime's context must already be set, since its system service is looked up here.
        NotificationManager manager = (NotificationManager) RuntimeData.getInstance().getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
