package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.live.live.finish.FinishLiveWidgetCyl;

/**
 * Hosts FinishLiveWidgetCyl; its extra (the live's room id) is read by the widget.
 */
public class FinishLiveCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new FinishLiveWidgetCyl(this));
    }
}
