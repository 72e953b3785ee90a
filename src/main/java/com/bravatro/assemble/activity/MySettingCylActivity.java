package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "My Setting" page, whose content the app does not hold yet: a plain page.
 */
public class MySettingCylActivity extends SimpleCoreActivity {
}
