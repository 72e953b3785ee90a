package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.speeddating.SpeedDatingCylWidget;

/** Hosts the speed dating wait screen; its string extra is the type of call ("audio" / "video"). */
public class SpeedDatingCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new SpeedDatingCylWidget(this));
    }
}
