package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "About Me" page, whose content the app does not hold yet: a plain page.
 */
public class AboutMeCylActivity extends SimpleCoreActivity {
}
