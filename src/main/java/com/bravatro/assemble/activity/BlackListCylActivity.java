package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Black List" page, whose content the app does not hold yet: a plain page.
 */
public class BlackListCylActivity extends SimpleCoreActivity {
}
