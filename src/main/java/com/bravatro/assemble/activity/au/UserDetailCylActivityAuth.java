package com.bravatro.assemble.activity.au;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.userdetail.userdetail.UserDetailCylWidget;

/**
 * The review build's profile page: hosts the same UserDetailCylWidget.
 */
public class UserDetailCylActivityAuth extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new UserDetailCylWidget(this));
    }
}
