package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.family.detail.FamilyDetailClyWidget;

/**
 * Hosts FamilyDetailClyWidget; its extra (the family id) is read by the widget.
 */
public class FamilyDetailCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new FamilyDetailClyWidget(this));
    }
}
