package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Finish See Live" page, whose content the app does not hold yet: a plain page.
 */
public class FinishSeeLiveCylActivity extends SimpleCoreActivity {
}
