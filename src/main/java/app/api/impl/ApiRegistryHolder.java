package app.api.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.activity.WebActivity;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Red;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;
import com.bravatro.assemble.activity.PerfectInformationCylActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.AppApi;
import app.api.ApiProvider;
import app.api.WebUrlCallback;
import app.data.DataListener;
import callback.ResultCallback;

/**
 * The app's router and shared handler: the AppApi requests, the pages it opens, the answers to
 * server states (recharge, real-name, login required, tip popups) and the data that pages share
 * (changed posts, red dots, result listeners).
 */
public class ApiRegistryHolder implements AppApi {
    public final List<DataListener> listeners = new ArrayList<>();
    public DataListener activeListener;
    public final Map<String, com.app.model.protocol.bean.Dynamic> dynamics = new HashMap<>();
    public Red red;
    public List<ProtocolUrlB> protocolUrls = new ArrayList<>();

    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    public Activity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    // ---- pages

    public void openActivity(Class<? extends Activity> clazz) {
        openActivity(clazz, null, false);
    }

    public void openActivity(Class<? extends Activity> clazz, int flags) {
        Intent intent = new Intent(getContext(), clazz);
        intent.addFlags(flags);
        startActivity(intent);
    }

    /** Opens clazz with str as its "str" extra and share as its "share" extra. */
    public void openActivity(Class<? extends Activity> clazz, String str, boolean share) {
        Intent intent = new Intent(getContext(), clazz);
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", str);
            bundle.putBoolean("share", share);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivity(Intent intent) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    public void openWebPage(String url) {
        openWebPage(url, false);
    }

    public void openWebPage(String url, boolean share) {
        openActivity(WebActivity.class, url, share);
    }

    /** The complete-profile page. */
    public void openPerfectInformation() {
        openActivity(PerfectInformationCylActivity.class);
    }

    public void openCompleteProfile() {
        openPerfectInformation();
    }

    public void openErrorPage(String url) {
        openWebPage(url);
    }

    // ---- answers to server states

    /** Error -401/-402: not enough coins; the offer's page opens where it has one. */
    public void handleRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        if (!TextUtils.isEmpty(recharge.getUrl())) {
            openWebPage(recharge.getUrl());
        } else {
            showAlert(recharge.getContent());
        }
    }

    /** Error -403: the action needs real-name verification. */
    public void showRealNameTip(TipPopup tipPopup) {
        showTipPopup(tipPopup);
    }

    public void showTipPopup(TipPopup tipPopup) {
        Activity activity = getCurrentActivity();
        if (tipPopup == null || activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(tipPopup.getTitle())
                .setMessage(tipPopup.getContent());
        if (!TextUtils.isEmpty(tipPopup.getClick_url())) {
            builder.setPositiveButton(TextUtils.isEmpty(tipPopup.getButton_text()) ? "OK" : tipPopup.getButton_text(),
                    (dialog, which) -> openWebPage(tipPopup.getClick_url()));
        } else {
            builder.setPositiveButton("OK", null);
        }
        builder.show();
    }

    /** Error -104: the session is gone, so the start page opens in a new task. */
    public void handleLoginRequired(BaseProtocol answer) {
        RuntimeData.getInstance().setLoginStatus(false);
        openActivity(RuntimeData.getInstance().getAppConfig().startActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Signs in as this user and opens the home page. */
    public void handleUser(User user) {
        if (user == null || user.getId() <= 0) {
            return;
        }
        signIn(user);
        openActivity(RuntimeData.getInstance().getAppConfig().mainActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Keeps the user as the signed-in one; its session id goes with every later request. */
    public void signIn(User user) {
        RuntimeData.getInstance().setUser(user);
        RuntimeData.getInstance().setLoginStatus(true);
        HTTPCaller.Instance().updateCommonField("sid", user.getSid());
        saveToken(user.getSid());
    }

    // ---- shared data

    public void registerListener(DataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActiveListener(DataListener listener) {
        this.activeListener = listener;
    }

    public com.app.model.protocol.bean.Dynamic getDynamic(String key) {
        return dynamics.get(key);
    }

    public void putDynamic(String key, com.app.model.protocol.bean.Dynamic dynamic) {
        dynamics.put(key, dynamic);
    }

    public Map<String, com.app.model.protocol.bean.Dynamic> getDynamicMap() {
        return dynamics;
    }

    public void clearAll() {
        dynamics.clear();
    }

    public void saveRed(Red red) {
        this.red = red;
    }

    // ---- AppApi

    @Override
    public void requestAppConfig(String url, String phone, String bodyJson, String prefix, RequestDataCallback<GeneralResultP> callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("phone", phone));
        pairs.add(new NameValuePair("body", bodyJson));
        pairs.add(new NameValuePair("prefix", prefix));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL(url), pairs, callback);
    }

    @Override
    public void requestThemes(RequestDataCallback<ClientThemesP> callback) {
        HTTPCaller.Instance().get(ClientThemesP.class, RuntimeData.getInstance().getURL("/api/client_themes"), callback);
    }

    @Override
    public void checkUpdate() {
        AppController.getInstance().setFlags(false, false);
    }

    @Override
    public void requestUpdateInfo(boolean manual, RequestDataCallback<UpdateP> callback) {
        HTTPCaller.Instance().get(UpdateP.class, RuntimeData.getInstance().getURL("/api/app/update?manual=" + (manual ? 1 : 0)), callback);
    }

    @Override
    public void openLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            openWebPage(url);
        } else {
            openSchemeUrl(url);
        }
    }

    @Override
    public void requestPayments(String orderId, RequestDataCallback<PaymentsP> callback) {
        HTTPCaller.Instance().get(PaymentsP.class, RuntimeData.getInstance().getURL("/api/payments?order_id=" + Uri.encode(orderId)), callback);
    }

    @Override
    public void openSchemeUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("No app opens " + url);
        }
    }

    @Override
    public void shareApp(ShareB share) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, share == null ? "" : share.toString());
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    public void requestGeneralResult(RequestDataCallback<GeneralResultP> callback) {
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/app/config"), callback);
    }

    @Override
    public void requestLocation(RequestDataCallback<Location> callback) {
        AppController.getInstance().requestLocation(callback);
    }

    @Override
    public void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback) {
        HTTPCaller.Instance().get(ProtocolUrlListP.class, RuntimeData.getInstance().getURL("/api/protocol_urls"), callback);
    }

    @Override
    public WebUrlCallback getWebCallback() {
        return new WebUrlCallback() {
            @Override
            public void setProtocolUrls(List<ProtocolUrlB> urls) {
                protocolUrls = urls == null ? new ArrayList<>() : urls;
            }

            @Override
            public String getUrlTitle(String url) {
                for (ProtocolUrlB protocolUrl : protocolUrls) {
                    if (TextUtils.equals(protocolUrl.getUrl(), url)) {
                        return protocolUrl.getTitle();
                    }
                }
                return "";
            }

            @Override
            public void openUrlWithTitle(String url, String title, boolean share) {
                openWebPage(url, share);
            }

            @Override
            public void openUrlInApp(String url, String title, boolean share, boolean isUserZone) {
                openWebPage(url, share);
            }
        };
    }

    @Override
    public void requestBoolean(boolean flag, RequestDataCallback<Boolean> callback) {
        if (callback != null) {
            callback.dataCallback(flag && RuntimeData.getInstance().getLoginStatus());
        }
    }

    @Override
    public void setAppFlags(boolean flag, String key, String value, String option) {
        SPManager.getInstance().putBoolean(key, flag);
        SPManager.getInstance().putString(key + "_value", value);
        SPManager.getInstance().putString(key + "_option", option);
    }

    @Override
    public void loginWithPassword(String account, ResultCallback callback) {
        saveAccount(account, "");
    }

    @Override
    public void registerAccount(String account, ResultCallback callback) {
        saveAccount(account, "");
    }

    @Override
    public void loginThirdParty(ThirdLogin thirdLogin, String account, ResultCallback callback) {
        ApiProvider.getServerApi().thirdLogin(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isErrorNone()) {
                    handleUser(user);
                }
            }
        });
    }

    @Override
    public void saveAccount(String account, String password) {
        SPManager.getInstance().putString("account", account);
    }

    @Override
    public void setNotifyEnabled(String account, boolean enabled) {
        SPManager.getInstance().putBoolean(account + "_notify", enabled);
    }

    @Override
    public void saveToken(String token) {
        SPManager.getInstance().putString("token", token);
    }

    @Override
    public void clearCache() {
        clearAll();
        red = null;
    }

    @Override
    public void clearSession() {
        saveToken("");
        RuntimeData.getInstance().setUser(null);
        RuntimeData.getInstance().setLoginStatus(false);
        HTTPCaller.Instance().updateCommonField("sid", null);
    }

    @Override
    public void resetAppState() {
        clearCache();
        clearSession();
    }

    @Override
    public void showAlert(String message) {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.showProgress();
        }
    }

    @Override
    public void hideLoading() {
        CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void showSystemMessage(int type, String content) {
        showToast(content);
    }

    @Override
    public void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(notification.hashCode(), notification);
        }
    }

    @Override
    public void logout() {
        clearSession();
        openActivity(RuntimeData.getInstance().getAppConfig().startActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public boolean isFirstLaunch() {
        boolean first = !SPManager.getInstance().getBoolean("launched");
        SPManager.getInstance().putBoolean("launched", true);
        return first;
    }

    @Override
    public boolean isValidToken(String token) {
        return !TextUtils.isEmpty(token) && TextUtils.equals(token, SPManager.getInstance().getString("token"));
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public boolean isPermissionGranted(String permission) {
        return getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
