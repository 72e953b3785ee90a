package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Start Live" page, whose content the app does not hold yet: a plain page.
 */
public class StartLiveCylActivity extends SimpleCoreActivity {
}
