package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "See Live" page, whose content the app does not hold yet: a plain page.
 */
public class SeeLiveCylActivity extends SimpleCoreActivity {

    /** The viewer leaves the live room. */
    public void onLeave() {
        finish();
    }
}
