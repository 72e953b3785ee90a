/*
 * Activity that hosts the teenager password screen as a SettingView. It turns ads off before
 * creation and sets className before calling the base onAfterCreate.
 */
package c.y.l.m.teenages.pwd;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import settings.SettingView;

public class TeenagersPasswordCylBaseActivity extends BaseActivity implements SettingView {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

}
