/*
 * Base activity for the phone login flow that turns off ad display before the screen is created.
 */
package com.module.login.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class PhoneLoginBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

}
