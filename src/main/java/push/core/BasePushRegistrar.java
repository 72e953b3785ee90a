package push.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.util.MLog;

import push.callback.TokenCallback;

/**
 * One vendor's push registration: configured from a PushBuilder, then registers the device and
 * hands the token to the callback. Vendor keys are read from the manifest's meta-data.
 */
public abstract class BasePushRegistrar {

    public abstract void configure(Context context, PushBuilder builder);

    public abstract void register(Context context, TokenCallback callback);

    public String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public void reportMissingKey(String name) {
        MLog.e("push", "missing meta-data " + name);
    }

    public void log(String msg) {
        MLog.i("push", msg);
    }
}
