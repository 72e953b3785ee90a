package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.live.seelive.finish.FinishSeeLiveWidgetCyl;

/**
 * Hosts FinishSeeLiveWidgetCyl; its extra (the live's room id) is read by the widget.
 */
public class FinishSeeLiveCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new FinishSeeLiveWidgetCyl(this));
    }
}
