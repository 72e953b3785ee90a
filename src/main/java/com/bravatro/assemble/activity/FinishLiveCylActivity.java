package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Finish Live" page, whose content the app does not hold yet: a plain page.
 */
public class FinishLiveCylActivity extends SimpleCoreActivity {
}
