package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Goddess Setting" page, whose content the app does not hold yet: a plain page.
 */
public class GoddessSettingCylActivity extends SimpleCoreActivity {
}
