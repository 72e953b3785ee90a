/*
 * Builds its whole page from one VideoGoddessCylWidget, created with this activity and handed to
 * setWidget; it adds no layout of its own.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import c.y.l.m.p2pvideo.videogoddess.VideoGoddessCylWidget;

/** Hosts the video goddess application page. */
public class VideoGoddessCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new VideoGoddessCylWidget(this));
    }
}
