package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.wholookme.watchertab.WatcherCylTabWidget;

/** Hosts the watcher page: who looked at me, and whom I looked at. */
public class WatcherTabCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new WatcherCylTabWidget(this));
    }
}
