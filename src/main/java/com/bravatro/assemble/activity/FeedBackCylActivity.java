package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Feed Back" page, whose content the app does not hold yet: a plain page.
 */
public class FeedBackCylActivity extends SimpleCoreActivity {
}
