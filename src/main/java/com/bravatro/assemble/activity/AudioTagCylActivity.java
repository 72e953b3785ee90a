package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "dio Tag" page, whose content the app does not hold yet: a plain page.
 */
public class AudioTagCylActivity extends SimpleCoreActivity {
}
