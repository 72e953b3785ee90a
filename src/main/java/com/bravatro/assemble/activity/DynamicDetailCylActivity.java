package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.dynamic.dynamicdetail.DynamicDetailCylWidget;

/**
 * Hosts DynamicDetailCylWidget; its extra (a UserForm naming the post) is read by the widget.
 */
public class DynamicDetailCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new DynamicDetailCylWidget(this));
    }
}
