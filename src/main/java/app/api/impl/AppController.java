/*
 * Implements the navigator interface as one shared, lazily created controller whose state mostly
 * lives in the RuntimeData singleton, which supplies URLs, config, context and the current
 * activity. Navigation methods build Intents and fall back to the application context with
 * new-task flags when no activity is showing. A Form reaches the target screen by being parked in
 * the cache map under the intent action or "intent_form", and getIntentExtra later removes it from
 * there. Other methods post reports through HTTPCaller or the configured AppApi, start the
 * configured service, add a launcher shortcut once, and run an update check whose dialog posts an
 * "upgrade" report when cancelled.
 */
package app.api.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ActivityNavigator;
import app.api.AppApi;
import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.LocationManager;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.NUtil;
import com.app.util.SPManager;
import com.app.util.Util;
import app.api.impl.PushHelper;
import app.api.impl.UpdateHelper;
import widget.ConfirmCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppController implements ActivityNavigator {

    /**
     * Created on the first getInstance call; being public, other code can also read or replace it.
     */
    public static AppController instance = null;
    /**
     * Built lazily by requestLocation and reused by later calls.
     */
    public LocationManager locationManager = null;
    /**
     * Handed to the update dialog through getDialogListener. Confirming does nothing here;
     * cancelling posts an "upgrade" report with status 0 and no callback.
     */
    public ConfirmCallback dialogListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
        }

        @Override
        public void cancel(Dialog dialog) {
            requestUrlByKey("upgrade", 0, null);
        }
    };



    /**
     * Works on whatever RuntimeData instance is current, so the three-argument overload installs
     * its instance first.
     */
    public void initRuntime(Context context, AppConfig config) {
        RuntimeData.getInstance().init(context,config);
    }

    @Override
    public void initRuntime(Context context, AppConfig appConfig, RuntimeData runtimeData) {
        // Must come before init so that init runs on the new instance and not the previous one.
        RuntimeData.setInstance(runtimeData);
        this.initRuntime(context,appConfig);
    }

    public static AppController getInstance() {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    @Override
    public AppConfig getAppConfig() {
        return RuntimeData.getInstance().getAppConfig();
    }

    @Override
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * Appends sdk_name to a comma-separated list unless an entry already matches it exactly.
     * Example: "alipay" plus "weixin" gives "alipay,weixin", adding "weixin" again leaves it
     * unchanged, and an empty list gives "weixin" with no leading comma.
     */
    public final String appendSdk(String url, String sdk_name) {
        String[] sdks = url.split(",");
        boolean isExists = false;
        for (String sdk : sdks) {
            if (sdk.equals(sdk_name)) {
                isExists = true;
                break;
            }
        }
        if (!isExists) {
            if (url.length() > 0) {
                url += ",";
            }
            url += sdk_name;
        }
        return url;
    }

    @Override
    public String getStringValue(String s) {
        // Resolves the key to a URL. For a logged-in user it also appends support_sdks, listing
        // the config sdks plus weixin or alipay when those apps are installed.
        String temp = RuntimeData.getInstance().getURL(s);
        if (RuntimeData.getInstance().getLoginStatus()) {
            String sdks = getAppConfig().sdks;

            if (Util.isWeChatAppInstalled(RuntimeData.getInstance().getContext())) {
                sdks = appendSdk(sdks, "weixin");
            }
            if (Util.isInstallAliPAy(RuntimeData.getInstance().getContext())) {
                sdks = appendSdk(sdks, "alipay");
            }

            if (!TextUtils.isEmpty(sdks) && !TextUtils.isEmpty(temp)) {
                // The separator depends on whether a query already exists: "/p" becomes
                // "/p?support_sdks=weixin", while "/p?a=1" gets "&support_sdks=weixin".
                if (temp.contains("?")) {
                    temp = temp + "&support_sdks=" + sdks;
                } else {
                    temp = temp + "?support_sdks=" + sdks;
                }
            }

            // Both branches pass the result through checkRequest with the same arguments; login
            // state only decides whether the SDK suffix is added.
            temp = HTTPCaller.checkRequest(temp, null, true, HTTPCaller.Instance());
        } else {
            temp = HTTPCaller.checkRequest(temp, null, true, HTTPCaller.Instance());
        }

        MLog.i("corvin", "拼接之后的url:" + temp);
        return temp;
    }


    @Override
    public String getStringFlag(String s, boolean b) {
        return RuntimeData.getInstance().getURL(s, b);
    }

    /** A string in the same cache as putValue. */
    public void putString(String key, String value) {
        putValue(key, value);
    }

    @Override
    public void putValue(String s, Object object) {
        // The map is created on first write, so every reader has to handle a null cache.
        if (cache == null) {
            cache = new HashMap<>();
        }
        this.cache.put(s, object);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getStoredValue(String s, boolean remove) {
        if (cache == null) {
            return null;
        }
        T temp;
        if (remove) {
            temp = (T) cache.remove(s);
        } else {
            temp = (T) cache.get(s);
        }
        if (temp != null) {
            return temp;
        } else {
            return null;
        }
    }

    @Override
    public String getStoredString(String s) {
        // Returns the resolved URL for the key, not a cached value, and skips the extra query and
        // checks that getStringValue adds.
        return RuntimeData.getInstance().getURL(s);
    }

    @Override
    public void showToast(String s) {
        // Shows nothing; it only drops the key from the value cache.
        if (cache != null) {
            cache.remove(s);
        }
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public void requestPolicy(String s, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Resolves the key to a URL and issues a GET, whose response is parsed as GeneralResultP
        // and handed to the callback.
        String url = RuntimeData.getInstance().getURL(s);
        HTTPCaller.Instance().get(GeneralResultP.class, url, requestDataCallback, false);
    }

    @Override
    public void navigateWithFormFlags(Class<? extends Activity> aClass, Form form, boolean b, int i) {
        // No source activity is given, so navigateWithForm uses the current one.
        navigateWithForm(null, aClass, form, b, i);
    }

    @Override
    public void navigateToTitled(Class<? extends Activity> aClass, String s) {
        Intent intent = new Intent();

        // The text travels as the "str" extra, which getIntentString reads back; empty text adds
        // no extras at all.
        if (!TextUtils.isEmpty(s)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", s);
            intent.putExtras(bundle);
        }

        // With no activity showing, the launch uses the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK also clears that task's existing activities.
        Context context = getCurrentActivity();
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.setClass(context, aClass);

        context.startActivity(intent);

    }

    /**
     * Keyed store shared by putValue, getStoredValue, showToast and applyForm. It holds Forms
     * between launching a screen and that screen reading them.
     */
    public HashMap<String, Object> cache = null;

    @Override
    public void requestLocation(final RequestDataCallback<Location> requestDataCallback) {
        if (locationManager == null) {
            locationManager = new LocationManager(RuntimeData.getInstance().getContext());
        }
        locationManager.start(requestDataCallback);
        NUtil.reset(8);
    }

    @Override
    public void submitLocation(String user_id, String from_type, String from, int id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Posts a report in which user_id is sent only when non-empty, type defaults to "popup",
        // and from and status are always sent. Example: requestUrlByKey("upgrade", 0, null) sends
        // type=popup, from=upgrade, status=0.
        String url = RuntimeData.getInstance().getURL("/api/users/report");
        List<NameValuePair> pairs = new ArrayList<>();
        if (!TextUtils.isEmpty(user_id)) {
            pairs.add(new NameValuePair("user_id", user_id));
        }
        if (TextUtils.isEmpty(from_type)) {
            pairs.add(new NameValuePair("type", "popup"));
        } else {
            pairs.add(new NameValuePair("type", from_type));
        }
        pairs.add(new NameValuePair("from", from));
        pairs.add(new NameValuePair("status", id + ""));

        (HTTPCaller.Instance()).post(GeneralResultP.class, url, pairs, requestDataCallback);

    }

    @Override
    public void navigateWithForm(Activity activity, Class<? extends Activity> aClass, Form form, boolean b, int i) {
        Intent intent = new Intent();
        // The source activity falls back to the current one. If that is null too, the application
        // context starts the screen with new-task flags and nothing is finished afterwards.
        if (activity == null) {
            activity = getCurrentActivity();
        }
        Context context = activity;
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (RuntimeData.getInstance().getBack()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any i of 0 or more replaces every flag added above, while -1 keeps them. finishWith
        // passes NEW_TASK|CLEAR_TASK this way.
        if (i > -1) {
            intent.setFlags(i);
        }
        // This runs after the override, so a form that asks for a new task always gets NEW_TASK
        // and CLEAR_TASK.
        if (form != null && form.isOpenNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.setClass(context, aClass);
        // These intents have no action, so the Form is stored under "intent_form", where the
        // target can fetch it through getIntentExtra.
        applyForm(form, intent);
        context.startActivity(intent);

        if(activity==null){
            return ;
        }

        // When b is true the source activity finishes; otherwise the form's closeCurrentPage
        // decides. Both paths end in the same finish call.
        if (b) {
            if (activity instanceof CoreActivity) {
                ((CoreActivity) activity).finish();
            } else {
                activity.finish();
            }
        } else if (form != null && form.closeCurrentPage) {
            if (activity instanceof CoreActivity) {
                ((CoreActivity) activity).finish();
            } else {
                activity.finish();
            }
        }
    }

    @Override
    public void refreshPage() {
        // Starts the configured service with type 0, and returns at once when no service class is
        // configured.
        if (RuntimeData.getInstance().getAppConfig().service == null) return;
        Context context = RuntimeData.getInstance().getContext();
        Intent intent = new Intent(context, RuntimeData.getInstance().getAppConfig().service);
        intent.putExtra("type", 0);
        //前台服务
        if (RuntimeData.getInstance().getAppConfig().isForegroundService) {
            // From Android O a foreground start goes through startForegroundService. A failure is
            // swallowed, so the service may not start at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(intent);
                } catch (Exception e) {

                }
            } else {
                context.startService(intent);
            }
        } else {
            //后台服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Tries a plain start first and records service_mode=back_service only if it
                // succeeds. If the platform refuses a background start, it falls back to a
                // foreground start without recording a mode.
                try {
                    context.startService(intent);
                    putValue("service_mode", "back_service");
                } catch (Exception e) {
                    try {
                        context.startForegroundService(intent);
                    } catch (Exception e2) {
                    }
                }
            } else {
                context.startService(intent);
                putValue("service_mode", "back_service");
            }
        }
    }

    @Override
    public void showDialogText(Context context, int i, String aboutActivity) {
        // Runs only once: the "shortcut" flag is set before the broadcast goes out, so later calls
        // return even if the launcher ignored the request.
        if (SPManager.getInstance().getBoolean("shortcut")) {
            return;
        }
        SPManager.getInstance().putBoolean("shortcut", true);
        String appName = Util.getAppName(context);
        // Launcher broadcast asking for a home-screen shortcut named after the app, not
        // duplicated, that opens aboutActivity and uses icon resource i.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);

        boolean duplicate = false; // 是否允许重复创建
        shortcut.putExtra("duplicate", duplicate);


        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        //设置点击桌面快捷方式图标后启动的活动
        shortcutIntent.setClassName(context, aboutActivity);

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        //设置图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, i);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        context.sendBroadcast(shortcut);
    }


    @Override
    public void navigateWithCode(Class<? extends Activity> aClass, String s, int i) {
        // A result launch needs an activity, so when none is showing the call does nothing and
        // gives no error.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, aClass);
        if (!TextUtils.isEmpty(s)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", s);
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, i);
    }

    @Override
    public void navigateWithFormResult(Class<? extends Activity> aClass, Form form, int i) {
        // Like navigateWithCode, but passes a Form through the cache instead of a string extra.
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, aClass);
        applyForm(form, intent);
        activity.startActivityForResult(intent, i);
    }

    @Override
    public void navigateForResult(Class<? extends Activity> aClass, int i) {
        // The empty string means no extras are attached.
        navigateWithCode(aClass, "", i);
    }

    @Override
    public void finishActivity() {
        //wifi,数据恢复
        Context context = RuntimeData.getInstance().getContext();
        // No activity is closed here; the method re-enables Wi-Fi and mobile data.
        Util.setWIFIEnabled(context, true);
        Util.setMobileDataEnabled(context, true);
    }

    @Override
    public String getIntentString(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Returns "" when the intent has no extras, but null when extras exist without "str".
        if (bundle == null) return "";
        String link = bundle.getString("str");
        return link;
    }

    @Override
    public <T> T getIntentExtra(Intent intent) {
        // Ignores the intent and removes the Form stored under "intent_form", so it can be read
        // only once. Forms stored under an intent action are not found here.
        return getStoredValue("intent_form", true);
    }

    public final void applyForm(Form form, Intent intent) {
        if (form != null) {
            String key = intent.getAction();
            // Keyed by the intent action when one is set, else "intent_form"; storing a second
            // form before the first is read overwrites it.
            key = TextUtils.isEmpty(key) ? "intent_form" : key;
            putValue(key, form);
        }
    }

    @Override
    public void requestUrlByKey(String s, int i, RequestDataCallback<GeneralResultP> requestDataCallback) {
        // Sends a report with the key as from, the int as status and type "popup".
        submitLocation(null, null, s, i, requestDataCallback);
    }

    @Override
    public void requestProtocolList(RequestDataCallback<ProtocolUrlListP> requestDataCallback) {
        getSettingsHolder().requestProtocolUrls(requestDataCallback);
    }

    @Override
    public AppApi getSettingsHolder() {
        // The AppApi set in the config; the request methods of this class delegate to it.
        return RuntimeData.getInstance().getAppConfig().appFunctionRouter;
    }

    @Override
    public void setLoading(boolean b) {
        // An automatic, non-forced update check, which shows no progress indicator.
        setFlags(b, false);
    }

    @Override
    public void setFlags(boolean isClick, final boolean isForce) {
        final boolean manual = isClick;
        if (manual) {
            CoreActivity coreActivity = getCoreActivity();
            if (coreActivity != null) {
                coreActivity.showProgress("正在检查更新...");
            }
        }
        getSettingsHolder().requestUpdateInfo(manual, new RequestDataCallback<UpdateP>() {
            @Override
            public void dataCallback(UpdateP obj) {
                if (manual) {
                    CoreActivity coreActivity = getCoreActivity();
                    if (coreActivity != null) {
                        coreActivity.hideProgress();
                    }
                }
                // A null response ends the check here, after the progress has already been hidden.
                if (obj == null) {
                    return;
                }
                if (obj.isErrorNone()) {
                    // A manual check that finds no file URL shows the server's reason as a toast.
                    if (TextUtils.isEmpty(obj.file_url) && manual) {
                        CoreActivity coreActivity = getCoreActivity();
                        if (coreActivity != null) {
                            coreActivity.showToast(obj.getError_reason());
                        }
                    } else {
                        if (isForce) {
                            obj.force_update = 1;
                        }
                        // Example: an automatic, non-forced check with force_update 0 and a file
                        // URL downloads in the background; the same response on a manual check
                        // opens the dialog with isManualDownload set.
                        if (obj.force_update == 1 || manual) {
                            if (obj.force_update == 0) {
                                obj.isManualDownload = true;
                            }
                            UpdateHelper.showUpdateDialog(AppController.this, obj, getDialogListener(AppController.this));
                        } else if (!TextUtils.isEmpty(obj.file_url)) {
                            UpdateHelper.startBackgroundDownload(AppController.this, obj);
                        }
                    }
                } else {
                    CoreActivity coreActivity = getCoreActivity();
                    if (coreActivity != null) {
                        coreActivity.showToast(obj.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public void handleIntentForm(Intent intent, Form form) {
        // setFlags replaces all existing flags with FLAG_INCLUDE_STOPPED_PACKAGES, so receivers in
        // stopped apps also get the broadcast; that flag exists from SDK 12.
        if (android.os.Build.VERSION.SDK_INT >= 12) {
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        applyForm(form, intent);
        // The Form is cached before the broadcast, under the intent's action if it has one.
        PushHelper.getInstance(RuntimeData.getInstance().getContext()).sendBroadcast(intent);
    }

    @Override
    public void resetState() {
        MLog.e("appExit");
        // Exits the runtime, then drops the "checkUpdate_doing" cache entry through showToast.
        RuntimeData.getInstance().exit();
        showToast("checkUpdate_doing");
    }

    @Override
    public void requestAppConfig(RequestDataCallback<GeneralResultP> requestDataCallback) {
        getSettingsHolder().requestGeneralResult(requestDataCallback);
    }

    @Override
    public void finishWith(Activity activity) {
        MLog.i("corvin", "appRestart");
        // Clears isInit, then relaunches the configured start activity in a fresh task and
        // finishes the given activity, or the current one when null.
        RuntimeData.getInstance().isInit = false;
        navigateWithForm(activity, RuntimeData.getInstance().getAppConfig().startActivity, null, true, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public static ConfirmCallback getDialogListener(AppController controller) {
        // Static access to the instance's listener, used when showing the update dialog.
        return controller.dialogListener;
    }

    public CoreActivity getCoreActivity() {
        // Null unless the current activity is a CoreActivity, so callers check before showing
        // progress or toasts.
        AppCompatActivity activity = getCurrentActivity();
        if (activity instanceof CoreActivity) {
            return (CoreActivity) activity;
        }
        return null;
    }

    /** The app's router (AppNavigator). */
    public ApiRegistryHolder getRouter() {
        // Delegates to ApiProvider on each call; nothing is kept here.
        return app.api.ApiProvider.getApiRegistry();
    }

    /** The voice-room requests, and opening a banner's link. */
    public app.api.BuyModel getFeedApi() {
        // Also delegates to ApiProvider on each call, with nothing cached here.
        return app.api.ApiProvider.getBuyModel();
    }
}
