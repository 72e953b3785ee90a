package com.cody.pusher.vivo;

import android.content.Context;

import push.callback.TokenCallback;

/**
 * Stand-in for the vivo part of the pusher library, which is not served: the receiver of vivo's
 * push events. uH0 keeps the callback that a new registration id is handed to as "vivo_" + id.
 */
public class VivoPushMessageReceiverImpl {
    public static TokenCallback callback;

    public static void uH0(TokenCallback tokenCallback) {
        callback = tokenCallback;
    }

    public static void onReceiveRegId(Context context, String regId) {
        if (callback != null) {
            callback.onToken("vivo_" + regId);
        }
    }
}
