package com.bravatro.assemble.activity;

import android.os.Bundle;

import c.y.l.m.teenages.R;
import c.y.l.m.teenages.TeenagersCylBaseActivity;

import app.api.ApiProvider;

/**
 * The youth-mode introduction: what the mode does, and a button to its status page, where it is
 * turned on or off with the password.
 */
public class TeenagersCylActivity extends TeenagersCylBaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.teenagers_intro_cyl);
        findViewById(R.id.tv_teenagers_enter).setOnClickListener(v -> ApiProvider.getApiRegistry().openTeenagersStatus());
    }
}
