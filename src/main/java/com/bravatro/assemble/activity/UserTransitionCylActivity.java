package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "User Transition" page, whose content the app does not hold yet: a plain page.
 */
public class UserTransitionCylActivity extends SimpleCoreActivity {
}
