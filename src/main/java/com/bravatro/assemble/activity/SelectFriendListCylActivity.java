package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Select Friend List" page, whose content the app does not hold yet: a plain page.
 */
public class SelectFriendListCylActivity extends SimpleCoreActivity {
}
