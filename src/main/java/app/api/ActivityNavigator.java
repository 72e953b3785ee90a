/*
 * Declares one contract for starting activities (by class, with a request code, a code string, a
 * Form or a title), reading intents, dialogs, toasts and loading state, runtime setup,
 * stored-value lookups and a few requests. Request-style methods return void and pass a typed
 * result to a RequestDataCallback, while the getters at the end return values directly. The
 * interface fixes no call order; any sequencing lives in its implementations.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

public interface ActivityNavigator {

    void navigateForResult(Class<? extends Activity> clazz, int requestCode);

    void navigateWithCode(Class<? extends Activity> clazz, String code, int requestCode);

    void navigateWithFormFlags(Class<? extends Activity> clazz, Form form, boolean flag, int requestCode);

    /**
     * Same arguments as navigateWithFormFlags plus an explicit Activity, so the caller names the
     * launching activity itself rather than leaving the choice to the implementation.
     */
    void navigateWithForm(Activity activity, Class<? extends Activity> clazz, Form form, boolean flag, int requestCode);

    void navigateWithFormResult(Class<? extends Activity> clazz, Form form, int requestCode);

    void navigateToTitled(Class<? extends Activity> clazz, String title);

    void handleIntentForm(Intent intent, Form form);

    void showDialogText(Context context, int resId, String text);

    void requestProtocolList(RequestDataCallback<ProtocolUrlListP> callback);

    void initRuntime(Context context, AppConfig appConfig, RuntimeData runtimeData);

    void finishWith(Activity activity);

    void requestLocation(RequestDataCallback<Location> callback);

    void showToast(String msg);

    void setLoading(boolean flag);

    @Deprecated
    void requestUrlByKey(String key, int i, RequestDataCallback<GeneralResultP> callback);

    void refreshPage();

    void resetState();

    void putValue(String key, Object value);

    void finishActivity();

    void submitLocation(String lat, String lon, String addr, int type, RequestDataCallback<GeneralResultP> callback);

    String getStringFlag(String s, boolean flag);

    String getStringValue(String s);

    /**
     * Returns a plain Context, while getCurrentActivity returns the narrower AppCompatActivity for
     * callers that need activity-only members.
     */
    Context getContext();

    void setFlags(boolean flag1, boolean flag2);

    <T> T getStoredValue(String s, boolean flag);

    String getIntentString(Intent intent);

    <T> T getIntentExtra(Intent intent);

    void requestAppConfig(RequestDataCallback<GeneralResultP> callback);

    void requestPolicy(String s, RequestDataCallback<GeneralResultP> callback);

    String getStoredString(String key);

    AppApi getSettingsHolder();

    AppConfig getAppConfig();

    AppCompatActivity getCurrentActivity();
}
