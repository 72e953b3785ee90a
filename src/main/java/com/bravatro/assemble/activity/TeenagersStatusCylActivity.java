package com.bravatro.assemble.activity;

import android.os.Bundle;

import c.y.l.m.teenages.status.TeenagersStatusCylBaseActivity;
import c.y.l.m.teenages.status.TeenagersStatusCylBaseWidget;

/**
 * Hosts the youth-mode status widget. The password page opened from it sets or clears the stored
 * password, so the widget reads the state again each time the page comes back to the front.
 */
public class TeenagersStatusCylActivity extends TeenagersStatusCylBaseActivity {
    public TeenagersStatusCylBaseWidget statusWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        statusWidget = setWidget(new TeenagersStatusCylBaseWidget(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (statusWidget != null) {
            statusWidget.onAfterCreate();
        }
    }
}
