package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.family.chat.FamilyChatWidget;

/**
 * Hosts FamilyChatWidget; the Family it was opened with is read by the widget.
 */
public class FamilyChatCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new FamilyChatWidget(this));
    }
}
