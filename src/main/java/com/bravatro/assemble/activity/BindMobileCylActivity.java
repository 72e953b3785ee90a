package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Bind Mobile" page, whose content the app does not hold yet: a plain page.
 */
public class BindMobileCylActivity extends SimpleCoreActivity {
}
