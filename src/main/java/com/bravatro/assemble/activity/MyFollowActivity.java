package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "My Follow" page, whose content the app does not hold yet: a plain page.
 */
public class MyFollowActivity extends SimpleCoreActivity {
}
