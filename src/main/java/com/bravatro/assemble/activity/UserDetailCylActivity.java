package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.userdetail.userdetail.UserDetailCylWidget;

/**
 * Hosts UserDetailCylWidget; its extra (a UserForm naming the user) is read by the widget.
 */
public class UserDetailCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new UserDetailCylWidget(this));
    }
}
