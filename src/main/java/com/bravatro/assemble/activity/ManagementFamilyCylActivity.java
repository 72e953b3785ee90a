package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Management Family" page, whose content the app does not hold yet: a plain page.
 */
public class ManagementFamilyCylActivity extends SimpleCoreActivity {
}
