package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Watcher Tab" page, whose content the app does not hold yet: a plain page.
 */
public class WatcherTabCylActivity extends SimpleCoreActivity {
}
