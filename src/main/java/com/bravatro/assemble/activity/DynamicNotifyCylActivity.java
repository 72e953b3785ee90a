package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Dynamic Notify" page, whose content the app does not hold yet: a plain page.
 */
public class DynamicNotifyCylActivity extends SimpleCoreActivity {
}
