package com.app.model;

import android.app.Activity;
import android.app.Service;

import app.api.AppApi;

/**
 * What the Application hands to the runtime: the server, the start and home screens, the router
 * and the SDK settings.
 */
public class AppConfig {
    /** Server address, such as http://127.0.0.1:8080; paths are resolved against it. */
    public String serverUrl;
    public Class<? extends Activity> startActivity;
    public Class<? extends Activity> mainActivity;
    public AppApi appFunctionRouter;
    /** Payment SDKs the app supports, comma separated. */
    public String sdks = "";
    public Class<? extends Service> service;
    public boolean isForegroundService;
    public String agoraId = "";
}
