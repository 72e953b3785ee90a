package com.bravatro.assemble;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.LoginActivity;
import com.bravatro.assemble.activity.MainActivity;

import app.navigation.AppNavigator;
import app.api.impl.AppController;

/**
 * Builds the AppConfig and starts the runtime. The server address is the string resource
 * server_url unless the system property app.server.url names another.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        config.serverUrl = System.getProperty("app.server.url", getString(R.string.server_url));
        config.startActivity = LoginActivity.class;
        config.mainActivity = MainActivity.class;
        config.appFunctionRouter = new AppNavigator();
        config.sdks = "";
        AppController.getInstance().initRuntime(this, config, new RuntimeData());
    }
}
