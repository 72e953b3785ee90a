package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.activity.BaseActivity;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.app.util.SPManager;

import app.api.ApiProvider;
import app.base.ClientConfigLoader;
import app.view.ConfigView;

/**
 * The launcher: restores the saved session, loads the client config, then opens MainActivity for
 * a signed-in user or phone login otherwise.
 */
public class LoginActivity extends BaseActivity implements ConfigView {
    public ClientConfigLoader configLoader;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        configLoader = new ClientConfigLoader(this);
        String token = SPManager.getInstance().getString("token");
        if (TextUtils.isEmpty(token)) {
            configLoader.loadConfig(null);
            return;
        }
        HTTPCaller.Instance().updateCommonField("sid", token);
        ApiProvider.getServerApi().fetchCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                configLoader.loadConfig(user != null && user.isErrorNone() ? user : null);
            }
        });
    }

    @Override
    public void showUser(User user) {
        if (user != null && user.getId() > 0) {
            onUserLoaded(user);
        } else {
            HTTPCaller.Instance().updateCommonField("sid", null);
            startActivity(new Intent(this, PhoneLoginActivity.class));
            finish();
        }
    }

    /** Signs the user in and opens the home page in a new task. */
    public void onUserLoaded(User user) {
        ApiProvider.getApiRegistry().handleUser(user);
        finish();
    }
}
