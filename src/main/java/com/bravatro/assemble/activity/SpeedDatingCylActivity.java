package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Speed Dating" page, whose content the app does not hold yet: a plain page.
 */
public class SpeedDatingCylActivity extends SimpleCoreActivity {
}
