package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Living Camera" page, whose content the app does not hold yet: a plain page.
 */
public class LivingCameraCylActivity extends SimpleCoreActivity {
}
