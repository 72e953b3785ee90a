package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Ali Real Name" page, whose content the app does not hold yet: a plain page.
 */
public class AliRealNameAuthCylActivity extends SimpleCoreActivity {
}
