/*
 * Hosts the video dating page: its content and behaviour are in P2pVideoCylWidget, which is set as
 * the page's widget on creation.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.p2pvideo.p2pvideo.P2pVideoCylWidget;

/** Hosts the video dating page. */
public class P2pVideoCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new P2pVideoCylWidget(this));
    }
}
