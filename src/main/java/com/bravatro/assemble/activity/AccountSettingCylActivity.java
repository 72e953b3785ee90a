package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Account Setting" page, whose content the app does not hold yet: a plain page.
 */
public class AccountSettingCylActivity extends SimpleCoreActivity {
}
