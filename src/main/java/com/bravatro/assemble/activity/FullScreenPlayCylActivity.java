package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Full Screen Play" page, whose content the app does not hold yet: a plain page.
 */
public class FullScreenPlayCylActivity extends SimpleCoreActivity {
}
