package com.vivo.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.cody.pusher.vivo.VivoPushMessageReceiverImpl;

import java.util.UUID;

/**
 * Stand-in for vivo's push SDK and its push server, which cannot be had here. Switching push on
 * gives this device a registration id at once (the first time) and hands it to the message
 * receiver, as the vendor's service does; it is supported on vivo devices only.
 */
public class PushClient {
    private static PushClient instance;

    public final Context context;
    public String regId;
    public boolean initialized;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public void turnOnPush(final IPushActionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean first = regId == null;
            if (first) {
                regId = UUID.randomUUID().toString().replace("-", "");
            }
            listener.onStateChanged(initialized && isSupport() ? 0 : 101);
            if (first && initialized && isSupport()) {
                VivoPushMessageReceiverImpl.onReceiveRegId(context, regId);
            }
        });
    }

    public String getRegId() {
        return regId;
    }
}
