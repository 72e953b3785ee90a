/*
 * Keeps the shared half of the app's router. It starts pages, answers server states, holds the
 * data that pages share, and implements the AppApi requests over HTTPCaller. The room, chat,
 * family and page routes are left to a subclass as abstract methods. Pages start through
 * startActivity and startActivityForResult, which use the activity in front from RuntimeData; with
 * none, they fall back to the context RuntimeData holds and add a new-task flag. Sign-in and
 * sign-out meet in signIn and clearSession, which set and clear the user, the login status, the
 * sid sent with requests, the stored token and the room message connection. Links go through
 * handleUrl first, and openLink hands anything it rejects to openSchemeUrl as a system view
 * intent.
 */
package app.api.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.view.View;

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
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ProtocolUrlB;
import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Red;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MedalWS;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.VoiceRoomBaseP;
import preview.PreviewParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.AppApi;
import app.api.ApiProvider;
import app.api.WebUrlCallback;
import app.base.BaseAppPresenter;
import app.data.DataListener;
import app.room.RoomMessageReceiver;
import widget.ConfirmCallback;
import event.EventBus2;
import callback.ResultCallback;

/**
 * The base of the app's router (AppNavigator): the AppApi requests, the ways pages are opened,
 * the answers to server states (recharge, real-name, login required, tip popups), the data that
 * pages share (red dots, result listeners, the current chat), and the routes and message
 * handlers that the router implements.
 */
public abstract class ApiRegistryHolder implements AppApi {
    /**
     * registerListener adds a listener only when it is not already in the list, so calling it
     * twice for one listener does not make a duplicate entry. The field is final, so callers
     * change its contents, never the list itself.
     */
    public final List<DataListener> listeners = new ArrayList<>();
    /**
     * Replaced by each setActiveListener call and null until the first one.
     */
    public DataListener activeListener;
    /**
     * The last value given to saveRed; clearCache sets it back to null together with the dynamic
     * map.
     */
    public Red red;
    /**
     * Filled by the WebUrlCallback's setProtocolUrls, which swaps a null list for an empty one, so
     * getUrlTitle can loop over it without checking for null.
     */
    public List<ProtocolUrlB> protocolUrls = new ArrayList<>();
    /**
     * Holds the last user passed to setCurrentChat, or null before the first call.
     */
    public User currentChat;
    /** Told when a popup the router shows is closed without its action: the close is reported. */
    public final ConfirmCallback dialogListener = new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
        }

        @Override
        public void cancel(Dialog dialog) {
            // Only the cancel path reports anything; confirm does nothing. The close goes out
            // through AppController's requestUrlByKey under the key "popup".
            AppController.getInstance().requestUrlByKey("popup", 0, null);
        }
    };
    /** A presenter with no view, to run the common checks on answers the router gets. */
    public final BaseAppPresenter presenter = new BaseAppPresenter() {
    };

    /**
     * Each call reads the context from RuntimeData instead of keeping one, so every helper here
     * uses whatever context RuntimeData holds at that moment.
     */
    public Context getContext() {
        return RuntimeData.getInstance().getContext();
    }

    /**
     * Null when no activity is in front; startActivity, startActivityForResult and the dialog
     * helpers each check for that case before using it.
     */
    public Activity getCurrentActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    // ---- pages

    public void openActivity(Class<? extends Activity> clazz) {
        // Passing null for the string means openActivity(clazz, str, share) adds no extras bundle
        // at all.
        openActivity(clazz, null, false);
    }

    public void openActivity(Class<? extends Activity> clazz, int flags) {
        // These flags are added to the intent; startActivity adds FLAG_ACTIVITY_NEW_TASK on top
        // when no activity is in front.
        Intent intent = new Intent(getContext(), clazz);
        intent.addFlags(flags);
        startActivity(intent);
    }

    /** Opens clazz with str as its "str" extra and share as its "share" extra. */
    public void openActivity(Class<? extends Activity> clazz, String str, boolean share) {
        Intent intent = new Intent(getContext(), clazz);
        // Both extras are skipped together when str is null or empty, so a page opened with share
        // true but no string does not get the share flag either.
        if (!TextUtils.isEmpty(str)) {
            Bundle bundle = new Bundle();
            bundle.putString("str", str);
            bundle.putBoolean("share", share);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityWithFlags(Class<? extends Activity> clazz, int flags) {
        openActivity(clazz, flags);
    }

    /** Opens clazz with text as its "str" extra. */
    public void openActivityWithString(Class<? extends Activity> clazz, String text) {
        openActivity(clazz, text, false);
    }

    public void openActivityWithBoolean(Class<? extends Activity> clazz, boolean value) {
        Intent intent = new Intent(getContext(), clazz);
        // The value goes under the extra key "boolean" directly on the intent, with no bundle and
        // no check on the class.
        intent.putExtra("boolean", value);
        startActivity(intent);
    }

    /** Opens clazz with data parked in the cache as "intent_form", for the page to take. */
    public void openActivityWithData(Class<? extends Activity> clazz, Object data) {
        // The value is put in the cache before the intent is sent, so it is already under
        // "intent_form" when the new page runs.
        AppController.getInstance().putValue("intent_form", data);
        openActivity(clazz);
    }

    public void openActivityWithCode(Class<? extends Activity> clazz, int requestCode) {
        // With no activity in front, startActivityForResult falls back to a plain start and the
        // request code is lost.
        startActivityForResult(new Intent(getContext(), clazz), requestCode);
    }

    public void openActivityForResult(Class<? extends Activity> clazz, Object data, int requestCode) {
        // Uses the same cache hand-off as openActivityWithData; the request code is kept only when
        // a page is in front to get the result.
        AppController.getInstance().putValue("intent_form", data);
        openActivityWithCode(clazz, requestCode);
    }

    public void openActivityWithStringForResult(Class<? extends Activity> clazz, String text, int requestCode) {
        Intent intent = new Intent(getContext(), clazz);
        // Unlike openActivity(clazz, str, share), the "str" extra is put here even when text is
        // empty or null.
        intent.putExtra("str", text);
        startActivityForResult(intent, requestCode);
    }

    /** Starts for a result from the page in front; without one the page is only opened. */
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getCurrentActivity();
        // A result can only go back to an activity, so without one the page still opens but no
        // result is delivered.
        if (activity == null) {
            startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivity(Intent intent) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Android refuses to start an activity from a non-activity context without
            // FLAG_ACTIVITY_NEW_TASK, so the flag is added before the start through the
            // RuntimeData context.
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
        // The url goes to WebActivity as its "str" extra. An empty url means no extras at all, so
        // share is dropped with it.
        openActivity(WebActivity.class, url, share);
    }

    /** Offers the app's form for sending a red packet in redPacket's scene (a chat, a family), as showRedPacket does. */
    public void sendRedPacket(RedPacket redPacket) {
        showRedPacket(redPacket);
    }

    public void openCompleteProfile() {
        openPerfectInformation();
    }

    public void openErrorPage(String url) {
        openWebPage(url);
    }

    // ---- state the router shares

    /** The app's key-value cache. */
    public AppController getCacheManager() {
        return AppController.getInstance();
    }

    public boolean hasCache(String key) {
        // Passing false reads the value and leaves it in place, unlike removeCache, which passes
        // true. A key stored with a null value counts as absent.
        return getCacheManager().getStoredValue(key, false) != null;
    }

    public <T> T getCache(String key) {
        // T is chosen by the caller, so a key that holds another type fails with
        // ClassCastException where the result is assigned, not inside this method.
        return getCacheManager().getStoredValue(key, false);
    }

    public void putCache(String key, Object value) {
        getCacheManager().putValue(key, value);
    }

    public void removeCache(String key) {
        // Passing true takes the value out of the cache; the value read is discarded.
        getCacheManager().getStoredValue(key, true);
    }

    /** The review-build (auth version) mode that the client config turned on. */
    public boolean isAuthMode() {
        Object config = AppController.getInstance().getStoredValue("auth_version", false);
        // A missing key gives false, because instanceof is false for null. A value of any other
        // class also gives false.
        return config instanceof AuthVersion && ((AuthVersion) config).isIs_auth_version();
    }

    /** Whether a pushed red packet may be shown: when it may be opened. */
    public boolean canShowRedPacket(RedPacket redPacket) {
        return canOpenRedPacket(redPacket);
    }

    /** Cancels the account at once (the user confirmed it), then signs out. */
    public void cancelAccount(String userId) {
        // The user id goes as a single form pair to the cancel endpoint, joined to the server
        // address by getURL.
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("user_id", userId));
        HTTPCaller.Instance().post(GeneralResultP.class, RuntimeData.getInstance().getURL("/api/users/cancel_account"), pairs,
                new RequestDataCallback<GeneralResultP>() {
                    @Override
                    public void dataCallback(GeneralResultP result) {
                        // The presenter's common answer checks run first, and when they fail this
                        // callback stops without a toast.
                        if (!ApiRegistryHolder.this.presenter.checkCallbackData(result, false)) {
                            return;
                        }
                        // Only an answer without an error signs out through logout. Otherwise the
                        // server's error reason shows as a toast and the session is kept.
                        if (result.isErrorNone()) {
                            logout();
                        } else {
                            showToast(result.getError_reason());
                        }
                    }
                });
    }

    // ---- handlers whose base part the router extends

    /** The server ended the session: it is cleared and its reason shown. */
    public void onLogout(String status, String reason) {
        // The session is cleared before the toast, so the user is already signed out when the
        // reason shows. An empty reason shows nothing.
        clearSession();
        if (!TextUtils.isEmpty(reason)) {
            showToast(reason);
        }
    }

    /** After a logout: the start page opens in a new task. */
    public void afterLogout() {
        // NEW_TASK together with CLEAR_TASK drops every page in the task, so pressing back on the
        // start page cannot return to a page from the old session.
        openActivity(RuntimeData.getInstance().getAppConfig().startActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Closes what the base shows over the pages: the loading progress. */
    public void dismissDialogs() {
        hideLoading();
    }

    /** A fortune or charm upgrade: the pages that listen for interactions are told. */
    public void showFortuneUpgradeDialog(InterAction interAction) {
        // Posted under the "interaction" event as a one-element list from
        // Collections.singletonList, which receivers cannot change.
        EventBus2.getInstance().post("interaction", Collections.singletonList(interAction));
    }

    /** A medal was lit up. */
    public void showMedalUpgradeRemind(MedalWS medalWS) {
        onMedalUpgrade(medalWS);
    }

    /** Beauty needs the front camera: the live menus offer it only on a device that has one. */
    public boolean isBeautyEnabled() {
        Activity activity = getCurrentActivity();
        // Gives false when no page is in front, so the package manager is asked only through a
        // live activity.
        return activity != null && activity.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FRONT);
    }

    /** Opens a link the server gave (a web page or an app:// link) as the router handles it. */
    /**
     * The family's more menu: its members; member management for the patriarch and elders; the
     * join conditions and the handover (the member list in its "transfer" mode) for the patriarch.
     */
    public void openFamilyMoreDialog(final Family family) {
        android.app.Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // Without a page in front or a family, nothing is shown.
        if (activity == null || family == null) {
            return;
        }
        // Final so the listener lambda can compare the tapped index with the position of the last
        // item.
        final java.util.List<actionsheet.ActionSheetItem> items = new java.util.ArrayList<>();
        // The members item is always added first, so index 0 alone identifies it whatever the
        // user's role.
        items.add(new actionsheet.ActionSheetItem(activity.getString(com.bravatro.assemble.R.string.family_more_members)));
        if (family.isManager()) {
            items.add(new actionsheet.ActionSheetItem(activity.getString(com.bravatro.assemble.R.string.family_more_manage)));
        }
        if (family.isPatriarch()) {
            items.add(new actionsheet.ActionSheetItem(activity.getString(com.bravatro.assemble.R.string.family_more_condition)));
            items.add(new actionsheet.ActionSheetItem(activity.getString(com.bravatro.assemble.R.string.family_more_transfer)));
        }
        // Cancel is always added last, so index items.size() - 1 is cancel whatever came between.
        // For example, a family where both isManager and isPatriarch are true gives five items
        // with cancel at 4; one where neither is true gives two items with cancel at 1.
        items.add(new actionsheet.ActionSheetItem(activity.getString(com.bravatro.assemble.R.string.cancel)));
        dialogs.ActionSheetDialog dialog = new dialogs.ActionSheetDialog(activity, items);
        dialog.setListener((index, item) -> {
            if (index == 0) {
                openFamilyMembers(family);
            } else if (index == items.size() - 1) {
                return;
            } else if (!item.getTitle().equals(activity.getString(com.bravatro.assemble.R.string.family_more_condition))) {
                // the member list hands the family over to the member tapped while its action is "transfer"
                boolean transfer = item.getTitle().equals(activity.getString(com.bravatro.assemble.R.string.family_more_transfer));
                // Any item other than transfer sets the action to null, so a "transfer" mode left
                // over from an earlier tap does not carry into plain management.
                family.setAction(transfer ? "transfer" : null);
                openFamilyManagement(family);
            } else {
                openFamilyJoinCondition(family);
            }
        });
        dialog.show();
    }

    /**
     * 特效管理 of the live and voice rooms: pushed gifts' effects shown, dimmed ("dim") or off
     * ("close"), as BaseRoomMessageHandler reads the user's special_effects_type; the choice is
     * saved on the server and kept on the signed-in user.
     */
    public void openSpecialEffects() {
        android.app.Activity activity = RuntimeData.getInstance().getCurrentActivity();
        final User user = RuntimeData.getInstance().getUser();
        // Needs both a page to show the sheet on and a signed-in user whose setting is changed.
        if (activity == null || user == null) {
            return;
        }
        // An empty setting counts as "show", so a user who never chose sees "show" marked as
        // current.
        String current = TextUtils.isEmpty(user.getSpecial_effects_type()) ? "show" : user.getSpecial_effects_type();
        String[] keys = {"show", "dim", "close"};
        int[] titles = {com.bravatro.assemble.R.string.gift_effects_show, com.bravatro.assemble.R.string.gift_effects_dim,
                com.bravatro.assemble.R.string.gift_effects_close};
        List<actionsheet.ActionSheetItem> items = new ArrayList<>();
        for (int i = 0; i < keys.length; i++) {
            // Each item carries its key ("show", "dim" or "close"), which comes back in the
            // listener as item.getKey() and is sent to the server.
            items.add(new actionsheet.ActionSheetItem(activity.getString(titles[i]), keys[i], -1));
            // items.get(i) is the item just added, because the loop adds one entry per pass; only
            // the item whose key matches the current setting gets the subtitle.
            if (keys[i].equals(current)) {
                items.get(i).setSubtitle(activity.getString(com.bravatro.assemble.R.string.gift_effects_current));
            }
        }
        dialogs.ActionSheetDialog dialog = new dialogs.ActionSheetDialog(activity, items);
        dialog.setListener((index, item) -> {
            Map<String, String> params = new HashMap<>();
            params.put("special_effects_type", item.getKey());
            // The local user changes only after the server accepts the change, so a failed save
            // leaves the old choice both on the user and in the sheet next time.
            ApiProvider.getServerApi().updateUserWithParams(params, new RequestDataCallback<User>() {
                @Override
                public void dataCallback(User answer) {
                    if (ApiRegistryHolder.this.presenter.checkCallbackData(answer, true) && answer.isErrorNone()) {
                        user.setSpecial_effects_type(item.getKey());
                    }
                }
            });
        });
        dialog.show();
    }

    /** Loads the front page again from the start: its activity is recreated. */
    public void refreshPage(String page) {
        android.app.Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // recreate is skipped for an activity that is already finishing, and nothing happens when
        // no page is in front.
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }

    public void openUrl(String url) {
        // Passes no user id and no callback. A false result from handleUrl is ignored, so an
        // unknown link does nothing here, unlike openLink, which falls back to the system.
        handleUrl(url, null, null);
    }

    /**
     * The links every router knows: web pages (url:// ones on the server), the home tabs
     * (app://main?tab=...), binding the phone or WeChat, completing the profile and the popups the
     * server describes. False for any other.
     */
    public boolean handleUrl(String url, String userId, ResultCallback resultCallback) {
        // A null or empty link gives false without parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // http and https are tested on the raw string before any scheme check, so they open in
        // WebActivity and never reach the app routes.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            openWebPage(url);
            return true;
        }
        // url://PATH is the server's page at PATH
        if ("url".equals(uri.getScheme())) {
            openWebPage(RuntimeData.getInstance().getURL(url.substring("url:/".length())));
            return true;
        }
        if (!"app".equals(uri.getScheme())) {
            return false;
        }
        String path = uri.getHost() + uri.getPath();
        switch (path) {
            case "main":
                // A link without a tab parameter passes null to openMain.
                openMain(uri.getQueryParameter("tab"));
                return true;
            case "users/bind_mobile":
                openBindMobile();
                return true;
            case "users/complete_profile":
                openPerfectInformation();
                return true;
            case "users/bind_weixin":
                // WeChat's sign-in code binds the account; a refusal is told to the user
                wechat.WeChatManager weChat = wechat.WeChatManager.getInstance(RuntimeData.getInstance().getContext());
                // The flag is set before login(null) starts, so it is already in place when the
                // sign-in flow runs.
                weChat.setLoginFlag(true);
                weChat.login(null);
                return true;
            case "dialog":
                // The popup is built from the link's title, content and style query parameters;
                // each one missing from the link is set as null.
                TipPopup tipPopup = new TipPopup();
                tipPopup.setTitle(uri.getQueryParameter("title"));
                tipPopup.setContent(uri.getQueryParameter("content"));
                tipPopup.setStyle(uri.getQueryParameter("style"));
                showPopup(tipPopup);
                return true;
            default:
                return false;
        }
    }

    // ---- answers to server states

    /** Error -401/-402: not enough coins; the offer's page opens where it has one. */
    public void handleRecharge(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        // A null offer shows nothing. An offer with a url opens that url as a web page; one
        // without a url shows its content in a plain alert.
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
        // A dialog on a finishing activity can fail for want of a window, so the popup is dropped
        // in that case, as it is with no page or no popup.
        if (tipPopup == null || activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(tipPopup.getTitle())
                .setMessage(tipPopup.getContent());
        // A button text without a click url is not used: only a popup with a url gets a custom
        // label, and an empty label there falls back to "OK".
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
        // Ends in the same state as onLogout followed by afterLogout: the session is cleared, then
        // the start page replaces the whole task.
        clearSession();
        openActivity(RuntimeData.getInstance().getAppConfig().startActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /** Signs in as this user and opens the home page. */
    public void handleUser(User user) {
        // A null user, or an id of zero or less, is not signed in, so an answer without a real
        // user cannot replace the session.
        if (user == null || user.getId() <= 0) {
            return;
        }
        // signIn runs before the home page opens, so the home page starts with the user, login
        // status and sid already set.
        signIn(user);
        openActivity(RuntimeData.getInstance().getAppConfig().mainActivity,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Keeps the user as the signed-in one; its session id goes with every later request. The
     * device registers for push (the phone sign-in and the signed-in start both come here).
     */
    public void signIn(User user) {
        // The user, status and sid are all set before connect and initPush run, so whatever those
        // start sees a signed-in state.
        RuntimeData.getInstance().setUser(user);
        RuntimeData.getInstance().setLoginStatus(true);
        HTTPCaller.Instance().updateCommonField("sid", user.getSid());
        // The stored token is what isValidToken later compares against.
        saveToken(user.getSid());
        RoomMessageReceiver.getInstance().connect();
        presenter.initPush();
    }

    // ---- shared data

    public void registerListener(DataListener listener) {
        // contains compares with equals, so a listener already in the list is not added a second
        // time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setActiveListener(DataListener listener) {
        this.activeListener = listener;
    }

    /** The youth-mode setting kept for this session; closing youth mode empties it. */
    public String settingValue;

    public void setSettingValue(String value) {
        this.settingValue = value;
    }

    public void clearAll() {
        // Empties the map returned by the subclass's getDynamicMap; the map object itself stays in
        // place.
        getDynamicMap().clear();
    }

    public void setCurrentChat(User user) {
        this.currentChat = user;
    }

    public void saveRed(Red red) {
        this.red = red;
    }

    // ---- AppApi

    @Override
    public void requestAppConfig(String url, String phone, String bodyJson, String prefix, RequestDataCallback<GeneralResultP> callback) {
        // The three values each go as a form pair, and url is a path that getURL joins to the
        // server address.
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
        // manual becomes 1 or 0 in the query string: requestUpdateInfo(true, cb) asks for
        // "/api/app/update?manual=1".
        HTTPCaller.Instance().get(UpdateP.class, RuntimeData.getInstance().getURL("/api/app/update?manual=" + (manual ? 1 : 0)), callback);
    }

    @Override
    public void openLink(String url) {
        if (!handleUrl(url, "", null)) {
            openSchemeUrl(url);
        }
    }

    @Override
    public void requestPayments(String orderId, RequestDataCallback<PaymentsP> callback) {
        // Uri.encode escapes the order id, so an id containing "&" or spaces cannot break the
        // query string.
        HTTPCaller.Instance().get(PaymentsP.class, RuntimeData.getInstance().getURL("/api/payments?order_id=" + Uri.encode(orderId)), callback);
    }

    @Override
    public void reportPayment(String sdk, String paymentId, String status, String error, RequestDataCallback<BaseProtocol> callback) {
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("sdk", sdk));
        pairs.add(new NameValuePair("payment_id", paymentId));
        pairs.add(new NameValuePair("status", status));
        pairs.add(new NameValuePair("error", error));
        HTTPCaller.Instance().post(BaseProtocol.class, RuntimeData.getInstance().getURL("/api/payments/report"), pairs,
                callback == null ? new RequestDataCallback<BaseProtocol>() : callback);
    }

    @Override
    public void openSchemeUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app can take the link, startActivity throws ActivityNotFoundException; that is
        // caught here, and a toast shows the url instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            showToast("没有可以打开该链接的应用：" + url);
        }
    }

    @Override
    public void shareApp(ShareB share) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A null share sends empty text. Otherwise the text is share.toString(), so what is shared
        // is whatever ShareB prints.
        intent.putExtra(Intent.EXTRA_TEXT, share == null ? "" : share.toString());
        // createChooser with a null title leaves the chooser's title to the system.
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
                // Null becomes an empty list, so getUrlTitle never loops over null.
                protocolUrls = urls == null ? new ArrayList<>() : urls;
            }

            @Override
            public String getUrlTitle(String url) {
                // A linear scan in list order; the first entry whose url equals the link wins.
                // TextUtils.equals also matches null to null. No match gives an empty title, not
                // null.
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
        // Answers at once on the calling thread: true only when flag is true and a user is signed
        // in. A null callback gets no answer.
        if (callback != null) {
            callback.dataCallback(flag && RuntimeData.getInstance().getLoginStatus());
        }
    }

    @Override
    public void setAppFlags(boolean flag, String key, String value, String option) {
        // One key writes three entries: the flag under the key, and the two strings under key +
        // "_value" and key + "_option". For example, the key "notice" writes notice, notice_value
        // and notice_option.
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
        // Only an answer without an error signs in through handleUser; a null or failed answer
        // changes nothing here.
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
        // The flag is stored per account: the account "u1" writes "u1_notify".
        SPManager.getInstance().putBoolean(account + "_notify", enabled);
    }

    @Override
    public void saveToken(String token) {
        // Stored under "token". clearSession saves an empty string here, which isValidToken never
        // accepts.
        SPManager.getInstance().putString("token", token);
    }

    @Override
    public void clearCache() {
        clearAll();
        red = null;
    }

    @Override
    public void clearSession() {
        // The room connection drops first, then the token, user, status and sid are cleared; the
        // steps run in the reverse order of signIn.
        RoomMessageReceiver.getInstance().disconnect();
        saveToken("");
        RuntimeData.getInstance().setUser(null);
        RuntimeData.getInstance().setLoginStatus(false);
        HTTPCaller.Instance().updateCommonField("sid", null);
    }

    @Override
    public void resetAppState() {
        // Cached data is cleared before the session; both steps run whatever the current state.
        clearCache();
        clearSession();
    }

    @Override
    public void showAlert(String message) {
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            // A message-only dialog whose single OK button just closes it. Nothing shows without a
            // live page.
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
        // Every type shows the same way, as a short toast of the content.
        showToast(content);
    }

    @Override
    public void showNotification(Notification notification) {
        NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The notification's hash code serves as its id, so posting the same Notification
            // object again updates one entry, while a new object usually posts separately.
            manager.notify(notification.hashCode(), notification);
        }
    }

    @Override
    public void openSettings() {
        // Opens this app's page in the system settings, named by a "package" Uri built from the
        // app's own package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getContext().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public boolean isFirstLaunch() {
        // Reads "launched" and then sets it, so true comes back only on the first call ever; every
        // later call, even in the same run, gives false.
        boolean first = !SPManager.getInstance().getBoolean("launched");
        SPManager.getInstance().putBoolean("launched", true);
        return first;
    }

    @Override
    public boolean isValidToken(String token) {
        // An empty token never matches, so the empty value that clearSession stores can never pass
        // as valid.
        return !TextUtils.isEmpty(token) && TextUtils.equals(token, SPManager.getInstance().getString("token"));
    }

    @Override
    public boolean isLoggedIn() {
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public boolean isPermissionGranted(String permission) {
        // Only PERMISSION_GRANTED counts, and the answer reflects the grant state at the moment of
        // the call.
        return getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // ---- handlers of pushed messages and shared state, implemented by the router (AppNavigator)

    public abstract boolean canOpenRedPacket(RedPacket redPacket);

    public abstract void checkAgoraDialog();

    public abstract void confirmCancelAccount(User user);

    public abstract void connect(String roomId);

    public abstract void dismissCancelAccountDialog();

    public abstract String getRoomId();

    public abstract View getRootTopView();

    public abstract UserListP getUserInfo(String userId);

    public abstract void handleNormalGift(Gift gift);

    public abstract void handleUserAction(User user, String content);

    public abstract boolean hasUserInfo(String userId);

    public abstract boolean isAgoraPlaying();

    public abstract boolean isCallActive();

    public abstract boolean isInWebActivity();

    public abstract boolean isMainActivityShowing();

    public abstract void joinLantaRen(int roomId, String redPacketId);

    public abstract void joinLantaRenById(int roomId);

    public abstract void loadProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    public abstract void loadThemes(RequestDataCallback<ClientThemesP> callback);

    public abstract void onExit();

    /**
     * showMedalUpgradeRemind forwards every lit medal here.
     */
    public abstract void onMedalUpgrade(MedalWS medalWS);

    public abstract void onPause();

    public abstract void onRemoteError(String code, String content);

    public abstract void onResume();

    public abstract void onRoomClosed();

    public abstract void onShare(ShareB share);

    public abstract void onStatusChanged(String status, ResultCallback callback);

    public abstract void putUserInfo(String userId, UserListP userInfo);

    public abstract void releaseGiftAnimation();

    public abstract void removeUserInfo(String userId);

    public abstract void reportUser(int id);

    public abstract void sendMessage(User toUser, String content, String ghostPrice);

    public abstract void showActionDialog(InterAction interAction);

    public abstract void showActionPanel(InterAction interAction);

    public abstract void showAgora(AgoraDialog agora);

    /**
     * openChatPage calls this and discards the boolean it returns.
     */
    public abstract boolean showChatListDialog();

    /** The voice room's chat entry: the user's conversations, over the room. */
    public void openChatPage() {
        showChatListDialog();
    }

    public abstract void showConfirmDialog(InterAction interAction);

    public abstract void showDisturbDialog(InterAction interAction);

    public abstract void showFamilyCard(Family family);

    public abstract void showInterAction(InterAction interAction);

    public abstract void showLikeDynamicRemind();

    public abstract void showPopup(TipPopup tipPopup);

    /**
     * sendRedPacket forwards here unchanged.
     */
    public abstract void showRedPacket(RedPacket redPacket);

    public abstract void showRingAnimation(Ring ring, boolean myReceive);

    public abstract void showRoomGift(Gift gift);

    public abstract void showShareDialog(ShareParam shareParam);

    public abstract void showShareOptions(String share);

    public abstract void showSignInDialog(InterAction interAction);

    public abstract void showTeenagersPasswordDialog(String tips);

    /** The youth-mode status page's dialog (set, close or change the password) on the front page. */
    public void showTeenagersDialog(teenagersdialog.TeenagersDialogForm form) {
        android.app.Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // isActivityUseable decides whether the page can take the dialog; otherwise nothing is
        // shown.
        if (com.app.util.Util.isActivityUseable(activity)) {
            new teenagersdialog.TeenagersDialog(activity, form).show();
        }
    }

    public abstract void showThrowBallDialog(ThrowBallDialogInfo throwBallDialogInfo);

    public abstract void showTopTip(Notify notify);

    public abstract Dynamic getDynamic(String userId);

    public abstract void putDynamic(String userId, Dynamic dynamic);

    /**
     * clearAll, and so clearCache and resetAppState, empty the map returned here. That only takes
     * effect if this returns the live map rather than a copy.
     */
    public abstract Map<String, Dynamic> getDynamicMap();

    // ---- the pages the router opens (AppNavigator)

    public abstract void openAboutMe();

    public abstract void openAccountSetting();

    public abstract void openAnchorEvaluate(String liveId);

    public abstract void openAudioTag();

    public abstract void openBeautySetting();

    public abstract void openBindMobile();

    public abstract void openBlackList();

    public abstract void openCallRecord();

    public abstract void openChat(UserForm userForm);

    public abstract void openChatSetting(User user);

    public abstract void openChatWithUser(int userId);

    public abstract void openCommonWords();

    public abstract void openCoverVideo();

    public abstract void openCreateDynamic();

    public abstract void openCreateFamily();

    public abstract void openCreateLantaRen(String liveId);

    public abstract void openDynamicDetail(UserForm form);

    public abstract void openDynamicDetailByUserId(String userId);

    public abstract void openDynamicNotify();

    public abstract void openEditFamilyInfo(Family family, int requestCode);

    public abstract void openEditInfo(User user);

    public abstract void openEditInfoPage();

    public abstract void openFamilyApply(String familyId);

    public abstract void openFamilyBlack(String familyId);

    public abstract void openFamilyChat(Family family);

    public abstract void openFamilyDetail(String familyId);

    public abstract void openFamilyJoinCondition(Family family);

    public abstract void openFamilyList(String rank);

    /**
     * openFamilyMoreDialog calls this with the family's action already set to "transfer" or null.
     */
    public abstract void openFamilyManagement(Family family);

    public abstract void openFamilyMembers(Family family);

    public abstract void openFamilyUpdate(Family family, int requestCode);

    public abstract void openFamilyWithRedPacket(int familyId, String redPacket);

    public abstract void openFeeSetting();

    public abstract void openFeedBack();

    public abstract void openFinishLive(String liveId, boolean isAnchor);

    public abstract void openFullScreenPlay(VideoForm videoForm);

    public abstract void openGeneralSetting();

    public abstract void openGiftWall(User user);

    public abstract void openGoddessSetting();

    public abstract void openGroupChat(GroupChat groupChat);

    public abstract void openGroupChatList();

    public abstract void openGroupMembers(GroupChat groupChat);

    public abstract void openGuard();

    public abstract void openLantaRenBackground(FamilyVoiceRoomP familyVoiceRoomP);

    public abstract void openLantaRenFinish(String voiceId);

    public abstract void openLantaRenManage(User user);

    public abstract void openLantaRenOnline(VoiceRoomBaseP voiceRoomBaseP);

    public abstract void openLantaRenRank(VoiceRoomBaseP voiceRoomBaseP);

    public abstract void openLantaRenSetting(FamilyVoiceRoomP familyVoiceRoomP);

    public abstract void openLiveList(TabMenu tabMenu);

    public abstract void openLiveRoom(LiveRoomP liveRoomP);

    public abstract void openLivingCamera();

    public abstract void openLivingCertifResult(RealPersonAuth realPersonAuth);

    public abstract void openLivingCertify();

    /**
     * handleUrl passes the "tab" query parameter here, which is null when the link has none.
     */
    public abstract void openMain(String tab);

    public abstract void openMedal(UserForm form);

    public abstract void openMineDynamic();

    public abstract void openMonologue(String from);

    public abstract void openMyAlbum();

    public abstract void openMyAuthentication();

    public abstract void openMyFollow();

    public abstract void openMySetting();

    public abstract void openNetworkReport();

    public abstract void openNickName(String nickname);

    public abstract void openNickNameWithOption(UserOptionP userOptionP, String nickname);

    public abstract void openNobleSetting();

    public abstract void openNotificationSetting();

    public abstract void openOccupation();

    public abstract void openP2pVideo();

    /**
     * Reached from openCompleteProfile and from handleUrl's "users/complete_profile" route.
     */
    public abstract void openPerfectInformation();

    public abstract void openPermissionSetting();

    public abstract void openPhoneLogin();

    public abstract void openPicturePreview(PreviewParam previewParam);

    public abstract void openPrivacySetting();

    public abstract void openQuickReply(String fragmentFlag);

    public abstract void openRealNameAuth(String authValue);

    public abstract void openRedPacketRain(InterAction interAction);

    public abstract void openRelationship(String userId);

    public abstract void openReport(UserForm form);

    public abstract void openSayHello();

    public abstract void openSelectFriendList(ShareParam shareParam);

    public abstract void openShareSelect(ShareParam shareParam);

    public abstract void openSpeedDating(String userId);

    public abstract void openStartLive(Room room);

    public abstract void openTag();

    public abstract void openTeenagers();

    public abstract void openTeenagersPassword(Form form);

    public abstract void openTeenagersStatus();

    public abstract void openUserDetail(UserForm userForm);

    public abstract void openUserDynamic(UserForm userForm);

    public abstract void openUserGuard(int liveId);

    public abstract void openUserProfile(int userId);

    public abstract void openUserTransition();

    public abstract void openVideoGoddess();

    public abstract void openWatcherTab();


    /** The encounter (meet chance) entry of the messages tab: the server's web page for it. */
    public void openEncounter() {
        // The path goes through getURL like the other server pages, then opens in WebActivity with
        // sharing off.
        openWebPage(com.app.model.RuntimeData.getInstance().getURL("/m/encounter"));
    }
}
