package app.api.impl;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's local broadcasts: each intent is bound to the app's own package, so only the
 * app's receivers get it.
 */
public class PushHelper {
    private static PushHelper instance;

    private final Context context;

    private PushHelper(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized PushHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushHelper(context);
        }
        return instance;
    }

    public void sendBroadcast(Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
