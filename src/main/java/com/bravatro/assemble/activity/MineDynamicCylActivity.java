package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Mine Dynamic" page, whose content the app does not hold yet: a plain page.
 */
public class MineDynamicCylActivity extends SimpleCoreActivity {
}
