package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.model.net.HTTPCaller;
import com.app.util.MLog;

import java.util.ArrayList;

/**
 * The runtime singleton: the AppConfig, the server address and the state of BaseRuntimeData.
 */
public class RuntimeData extends BaseRuntimeData {
    private static RuntimeData instance;

    public AppConfig appConfig;
    public boolean isInit;

    public static synchronized RuntimeData getInstance() {
        if (instance == null) {
            instance = new RuntimeData();
        }
        return instance;
    }

    public static synchronized void setInstance(RuntimeData runtimeData) {
        instance = runtimeData;
    }

    public void init(Context context, AppConfig config) {
        this.context = context.getApplicationContext();
        this.appConfig = config;
        if (!isInit && this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(this);
        }
        isInit = true;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    /** A path resolved against the server address; a full URL is kept as it is. */
    public String getURL(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        String server = appConfig == null || appConfig.serverUrl == null ? "" : appConfig.serverUrl;
        if (server.endsWith("/") && path.startsWith("/")) {
            path = path.substring(1);
        } else if (!server.endsWith("/") && !path.startsWith("/")) {
            path = "/" + path;
        }
        return server + path;
    }

    /** getURL with, when addCommon is set, the common request fields appended. */
    public String getURL(String path, boolean addCommon) {
        return HTTPCaller.checkRequest(getURL(path), null, addCommon, HTTPCaller.Instance());
    }

    public void addStatisticalEvent(String event, String value) {
        MLog.i("stats", event + ":" + value);
    }

    /** Signs out locally and closes every open page. */
    public void exit() {
        setLoginStatus(false);
        setUser(null);
        HTTPCaller.Instance().updateCommonField("sid", null);
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        currentActivity = null;
    }
}
