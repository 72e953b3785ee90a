package com.bravatro.assemble.activity;

import android.os.Bundle;

import c.y.l.m.teenages.pwd.TeenagersPasswordBaseWidget;
import c.y.l.m.teenages.pwd.TeenagersPasswordCylBaseActivity;

/**
 * Hosts the youth-mode password widget; it reads the PasswordState the page was opened with.
 */
public class TeenagersPasswordCylActivity extends TeenagersPasswordCylBaseActivity {
    public TeenagersPasswordBaseWidget passwordWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        passwordWidget = setWidget(new TeenagersPasswordBaseWidget(this));
    }
}
