package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Medal" page, whose content the app does not hold yet: a plain page.
 */
public class MedalCylActivity extends SimpleCoreActivity {
}
