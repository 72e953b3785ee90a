package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Nick Name" page, whose content the app does not hold yet: a plain page.
 */
public class NickNameCylActivity extends SimpleCoreActivity {
}
