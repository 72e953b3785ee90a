/*
 * Shared presenter base that reads client and auth settings from the app controller's stored
 * "auth_version" value, keeps per-user cached dynamic state in the data manager, and wraps the
 * follow, block and push-token server calls. Every BaseProtocol reply goes through
 * checkCallbackData into handleProtocolResult, which reacts to server error codes and records
 * expiredAt from first-page replies. isExpired later compares that value with the clock. initPush
 * needs the client config to be stored already, and it hands each token it receives to
 * uploadPushToken.
 */
package app.base;

import android.text.TextUtils;

import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ClientConfigP;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.PushContext;
import com.app.model.protocol.bean.Strategy;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.api.ApiProvider;
import app.api.impl.ApiRegistryHolder;
import app.data.DataListener;
import push.core.PushBuilder;
import app.push.PushService;
import push.callback.TokenCallback;
import app.pushconfig.PushConfig;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppPresenter extends BasePresenter {

    /**
     * Expiry in seconds since the epoch, since isExpired compares it with currentTimeMillis
     * divided by 1000. A value of 0 means no expiry is known.
     */
    public long expiredAt = 0L;

    public boolean isNotAuthVersion() {
        return !isAuthVersion();
    }

    public ApiRegistryHolder getDataManager() {
        // The settings holder is cast, so the controller must hold an ApiRegistryHolder or this
        // throws ClassCastException.
        return (ApiRegistryHolder) getAppController().getSettingsHolder();
    }

    public ClientConfigP getClientConfig() {
        // Reads the value ClientConfigLoader stores under "auth_version", so this is null until
        // that load has succeeded.
        return (ClientConfigP) getAppController().getStoredValue("auth_version",false);
    }

    public boolean isFamilyTouristSupported() {
        ClientConfigP config = getClientConfig();
        return config == null ? false : config.isIs_support_family_tourist();
    }


    public void addListener(DataListener l) {
        getDataManager().registerListener(l);
    }

    public void openWeexPage(String url, DataListener listener) {
        // The listener becomes the data manager's active listener before the page opens, and
        // onDestroy resets it to null.
        getDataManager().setActiveListener(listener);
        openWeex(url);
    }

    public User getCurrentUser() {
        return BaseRuntimeData.getInstance().getUser();
    }

    public void saveDynamicState(Dynamic originDynamic) {
        if (originDynamic == null || TextUtils.isEmpty(originDynamic.getId())) {
            return;
        }
        // The key joins the current user id and the dynamic id, so user 7 and dynamic "42" give
        // "7_42" and each user keeps separate cached state. A current user must be loaded here.
        String key = getCurrentUser().getId() + "_" + originDynamic.getId();

        Dynamic dynamic = getDataManager().getDynamic(key);
        if (dynamic == null)
            dynamic = new Dynamic();

        // Only the like, comment and ringed fields are copied into the cached entry, and a fresh
        // Dynamic is used when none is cached yet.
        dynamic.setLike_num(originDynamic.getLike_num());
        dynamic.setIs_like(originDynamic.isIs_like());
        dynamic.setComment_num(originDynamic.getComment_num());
        dynamic.setIs_ringed(originDynamic.isIs_ringed());
        // notifyDynamicChanged looks for this flag, and nothing here clears it.
        dynamic.setChanged(true);
        getDataManager().putDynamic(key, dynamic);
    }

    /** Follows the user, or stops following them; the user is told, then done (if any) runs. */
    public void toggleFollow(final User user, final Runnable done) {
        ApiProvider.getServerApi().requestFollow(String.valueOf(user.getId()), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                // A rejected or erroring reply leaves the user untouched. The local following flag
                // flips, and done runs, only after the server accepts.
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                user.setFollowing(!user.isFollowing());
                getIView().showToast(user.isFollowing() ? "关注成功" : "已取消关注");
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /** Blacklists the user, or takes them off the list; the user is told. */
    public void toggleBlack(final User user) {
        // The requested state is the opposite of the current flag: "0" when the user is already
        // blacked, "1" otherwise.
        ApiProvider.getServerApi().blockUser(String.valueOf(user.getId()), user.isBlacking() ? "0" : "1", "", new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (!checkCallbackData(result, true) || !result.isErrorNone()) {
                    return;
                }
                user.setBlacking(!user.isBlacking());
                getIView().showToast(user.isBlacking() ? "已拉黑" : "已移出黑名单");
            }
        });
    }

    public boolean isExpired() {
        // Example: expiredAt 1000 with a clock of 1500 seconds gives true, and with 900 seconds it
        // gives false.
        if (expiredAt == 0)
            return false;
        boolean isExpired = expiredAt < System.currentTimeMillis() / 1000;
        return isExpired;
    }

    public void setDiamondAmount(int amount) {
        User user = getCurrentUser();

        // Does nothing when no user or no diamond info is loaded.
        if (user != null && user.getDiamond_info() != null) {
            user.getDiamond_info().setAmount(amount);
        }
    }

    @Override
    public boolean checkCallbackData(CoreProtocol wrapperData, boolean showToast) {
        // BaseProtocol replies get the extended handling with an empty title, while other
        // CoreProtocol types go straight to the base check.
        if (wrapperData instanceof BaseProtocol) {
            return handleProtocolResult((BaseProtocol) wrapperData, showToast,"");
        } else {
            return super.checkCallbackData(wrapperData, showToast);
        }
    }

    public Class getMainActivityClass() {
        return RuntimeData.getInstance().getAppConfig().mainActivity;
    }

    public final void uploadPushToken(String token) {

        if (TextUtils.isEmpty(token)) return;

        // A logged-in user binds the token to the account; otherwise the token is registered on
        // its own.
        if (RuntimeData.getInstance().getLoginStatus()) {
            ApiProvider.getServerApi().bindPushToken(token, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    super.dataCallback(result);
                }
            });
        } else {
            ApiProvider.getServerApi().registerPushToken(token, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP result) {
                    super.dataCallback(result);
                }
            });
        }
    }


    public void initPush() {

        ClientConfigP p = getClientConfig();

        // Without a stored config that carries a push context, push registration never starts.
        if (p == null || p.getPush_context() == null)
            return;

        PushContext context = p.getPush_context();

        PushBuilder push_builder = new PushBuilder(MLog.debug);

        // Domestic and overseas modes pass the app id and key, and app-key mode passes the key and
        // secret. If no mode matches, the builder gets neither.
        if (PushConfig.isDomestic() || PushConfig.isOverseas()) {
            push_builder.setAppIds(context.getApp_id(), context.getApp_key());
        } else if (PushConfig.isAppKeyMode()) {
            push_builder.setKeys(context.getApp_key(), context.getApp_secret());
        }

        PushService.getInstance().register(RuntimeData.getInstance().getContext(), new TokenCallback() {
            @Override
            public void onToken(final String token) {
                MLog.i("start", "push token: " + token);
                // The login state at the moment the token arrives decides whether it is bound or
                // registered.
                uploadPushToken(token);
            }
        }, push_builder);
    }

    public boolean isAuthVersion() {
        AuthVersion authVersion = (AuthVersion) getAppController().getStoredValue("auth_version",false);
        return authVersion != null ? authVersion.isIs_auth_version() : false;
    }

    @Override
    public void onDestroy() {
        // Clears the cached dynamics and drops the active listener before the base teardown.
        getDataManager().clearAll();
        getDataManager().setActiveListener(null);
        super.onDestroy();
    }

    public Strategy getStrategy() {

        AuthVersion authVersion = (AuthVersion) getAppController().getStoredValue("auth_version",false);
        // Never returns null: a new default Strategy is returned when there is no auth value or no
        // strategy.
        return (authVersion == null || authVersion.getStrategy() == null) ? new Strategy() : authVersion.getStrategy();
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public boolean isAuthBlockDistrict() {
        AuthVersion authVersion = (AuthVersion) getAppController().getStoredValue("auth_version",false);
        return authVersion != null ? authVersion.isIs_auth_block_district() : false;
    }

    public synchronized void notifyDynamicChanged() {
        // Posts the event at most once per call, as soon as any cached entry is marked changed;
        // null entries are skipped.
        Map<String, Dynamic> dynamics = getDataManager().getDynamicMap();
        for (Map.Entry<String, Dynamic> entry : dynamics.entrySet()) {
            if (entry.getValue() != null && entry.getValue().isChanged()) {
                EventBus.getDefault().post(18);
                break;
            }
        }
    }

    public boolean isCurrentUser(int uid) {
        return BaseRuntimeData.getInstance().getUser().getId() == uid ? true : false;
    }

    public boolean handleProtocolResult(BaseProtocol p, boolean showToast, String title) {
        if (p != null) {
            // Red data, the recharge and real-name codes, and expiredAt apply only while logged
            // in. The -104 branch applies only when logged out.
            if (RuntimeData.getInstance().isLogin) {
                if (p.getRed() != null) {
                    getDataManager().saveRed(p.getRed());
                }
                if (p.getError() == -401
                        || p.getError() == -402) {
                    // Both -401 and -402 go to the recharge handler, and the reply is rejected.
                    ApiProvider.getApiRegistry().handleRecharge(p.getRecharge());
                    return false;
                }else if(p.getError() == -403){
                    MLog.i("ERROR_REAL_NAME","真人认证 "+getClass().getSimpleName());
                    ApiProvider.getApiRegistry().showRealNameTip(p.getTip_popup());
                    return false;
                }else if (p.getError() == 0 && !TextUtils.isEmpty(p.getError_url())) {

                    // Error 0 with an error URL opens that page and returns the base check at
                    // once, so such replies skip the expiredAt update and the tip popup below.
                    ApiProvider.getApiRegistry().openErrorPage(p.getError_url());

                    return super.checkCallbackData(p,showToast);
                }

                if (p.isFirstPage()) {
                    // Only first-page replies update expiredAt, so later pages keep the first
                    // page's expiry.
                    expiredAt = p.getExpired_at();
                }
            } else if (p.getError() == -104) {
                ApiProvider.getApiRegistry().handleLoginRequired(p);
                return false;
            }

            // Reached by logged-in replies not rejected above and by logged-out replies other than
            // -104.
            if (p.isTipPopupError()) {
                ApiProvider.getApiRegistry().showTipPopup(p.getTip_popup());
            }
        }
        return super.checkCallbackData(p, showToast);
    }
}
