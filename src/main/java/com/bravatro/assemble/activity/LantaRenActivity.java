package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.module.lantaren.LantaRenWidget;

/**
 * The voice room page; the widget shows the room of the Family the page was opened with.
 */
public class LantaRenActivity extends BaseActivity {
    public LantaRenWidget roomWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        roomWidget = setWidget(new LantaRenWidget(this));
    }
}
