/*
 * Declares the app-wide service contract. It covers server requests that hand typed protocol
 * results to a RequestDataCallback or ResultCallback, local account and token storage, and cache
 * and session clearing. It also covers user feedback such as alerts, toasts, loading indicators
 * and notifications, and boolean checks that return at once. Request methods return void, so
 * callers get results only through the callback they pass in.
 */
package app.api;

import android.app.Notification;

import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

import callback.ResultCallback;

public interface AppApi {
    /**
     * Takes the request url, a phone value, a JSON body string and a prefix, and reports the
     * outcome as a GeneralResultP.
     */
    void requestAppConfig(String url, String phone, String bodyJson, String prefix, RequestDataCallback<GeneralResultP> callback);
    void requestThemes(RequestDataCallback<ClientThemesP> callback);
    void checkUpdate();
    /**
     * The force flag is passed with the request and the UpdateP answer goes to the callback, while
     * checkUpdate takes no callback at all.
     */
    void requestUpdateInfo(boolean force, RequestDataCallback<UpdateP> callback);
    void openLink(String url);
    void requestPayments(String orderId, RequestDataCallback<PaymentsP> callback);
    /** Tells the server how a payment through an SDK ended (sdk, payment id, status, error). */
    void reportPayment(String sdk, String paymentId, String status, String error, RequestDataCallback<BaseProtocol> callback);
    void openSchemeUrl(String url);
    void shareApp(ShareB share);
    void requestGeneralResult(RequestDataCallback<GeneralResultP> callback);
    void requestLocation(RequestDataCallback<Location> callback);
    void requestProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);
    /**
     * Returns the WebUrlCallback used for setting protocol URLs and opening web pages.
     */
    WebUrlCallback getWebCallback();
    void requestBoolean(boolean flag, RequestDataCallback<Boolean> callback);
    void setAppFlags(boolean flag, String key, String value, String option);
    void loginWithPassword(String account, ResultCallback callback);
    void registerAccount(String account, ResultCallback callback);
    void loginThirdParty(ThirdLogin thirdLogin, String account, ResultCallback callback);
    void saveAccount(String account, String password);
    void setNotifyEnabled(String account, boolean enabled);
    void saveToken(String token);
    void clearCache();
    void clearSession();
    void resetAppState();
    void showAlert(String message);
    void showToast(String message);
    void showLoading();
    void hideLoading();
    void showSystemMessage(int type, String content);
    void showNotification(Notification notification);
    void logout();
    void openSettings();
    boolean isFirstLaunch();
    boolean isValidToken(String token);
    boolean isLoggedIn();
    boolean isPermissionGranted(String permission);
}
