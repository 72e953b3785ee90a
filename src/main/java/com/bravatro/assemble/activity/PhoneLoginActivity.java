package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.model.protocol.bean.User;
import com.module.login.phonelogin.PhoneLoginBaseActivity;
import com.module.phonelogin.PhoneLoginWidget;

import app.api.ApiProvider;

/**
 * Hosts the phone login widget.
 */
public class PhoneLoginActivity extends PhoneLoginBaseActivity {
    public PhoneLoginWidget phoneLoginWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        phoneLoginWidget = setWidget(new PhoneLoginWidget(this));
    }

    /** A user found for this login: sign in as it. */
    public void onUserLoaded(User user) {
        phoneLoginWidget.updateUser(user);
    }
}
