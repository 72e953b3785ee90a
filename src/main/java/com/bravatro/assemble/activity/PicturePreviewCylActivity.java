package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.bravatro.kiwi.view.PicturePreviewWidget;

/**
 * Hosts the picture preview; the widget reads the PreviewParam the router parked for it.
 */
public class PicturePreviewCylActivity extends BaseActivity {
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setWidget(new PicturePreviewWidget(this));
    }
}
