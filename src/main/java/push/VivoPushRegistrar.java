/*
 * Registers the app with the vivo push client using an app id and key read from manifest metadata.
 * It hands the resulting registration id to a TokenCallback with a "vivo_" prefix. The registrar
 * also listens for push switch state changes, which it only logs.
 */
package push;

import android.content.Context;
import android.text.TextUtils;

import com.cody.pusher.vivo.VivoPushMessageReceiverImpl;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

import push.callback.TokenCallback;
import push.core.BasePushRegistrar;
import push.core.PushBuilder;

public class VivoPushRegistrar extends BasePushRegistrar implements IPushActionListener {
    @Override
    public void configure(Context context, PushBuilder builder) {

    }

    @Override
    public void register(final Context context, final TokenCallback callback) {
        final String appId = getMetaData(context, "com.vivo.push.app_id");
        final String appKey = getMetaData(context, "com.vivo.push.api_key");

        // If either value is missing, both keys are reported and no push client call is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            reportMissingKey("com.vivo.push.app_id");
            reportMissingKey("com.vivo.push.api_key");
            return;
        }
        log("vivo appid= " + appId + "; appkey " + appKey);
 
        // The callback is handed to the receiver before the client is initialised, ahead of any
        // later token delivery.
        VivoPushMessageReceiverImpl.uH0(callback);
        PushClient.getInstance(context).initialize();
        PushClient.getInstance(context).isSupport();
        PushClient.getInstance(context).turnOnPush(this);

        // An id the client already holds is reported at once. An empty id reports nothing here.
        String regId = PushClient.getInstance(context).getRegId();
        if (!TextUtils.isEmpty(regId)) {
            if (callback != null) {
                log("vivo tokenvivo_" + regId);
                // For example, an id "abc" is delivered as "vivo_abc".
                callback.onToken("vivo_" + regId);
            }
        }

    }

    @Override
    public void onStateChanged(int i) {
        log("vivo 推送服务开启状态 " + i);
    }
}
