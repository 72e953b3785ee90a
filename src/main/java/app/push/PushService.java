package app.push;

import android.content.Context;
import android.os.Build;

import com.app.util.MLog;

import push.VivoPushRegistrar;
import push.callback.TokenCallback;
import push.core.BasePushRegistrar;
import push.core.PushBuilder;

/**
 * Registers the device with the push service of its maker; a device whose maker has no
 * registrar here gets no push token.
 */
public class PushService {
    private static PushService instance;

    public static synchronized PushService getInstance() {
        if (instance == null) {
            instance = new PushService();
        }
        return instance;
    }

    public BasePushRegistrar registrarFor(String brand) {
        if ("vivo".equalsIgnoreCase(brand)) {
            return new VivoPushRegistrar();
        }
        return null;
    }

    public void register(Context context, TokenCallback callback, PushBuilder builder) {
        BasePushRegistrar registrar = registrarFor(Build.BRAND);
        if (registrar == null) {
            MLog.i("push", "no push service for " + Build.BRAND);
            return;
        }
        registrar.configure(context, builder);
        registrar.register(context, callback);
    }
}
