package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Dynamic Detail" page, whose content the app does not hold yet: a plain page.
 */
public class DynamicDetailCylActivity extends SimpleCoreActivity {
}
