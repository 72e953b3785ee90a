package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/**
 * Stand-in for HeyTap's push SDK, which is not served: the app's handler of data messages.
 */
public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
