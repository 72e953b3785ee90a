package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Cover Video" page, whose content the app does not hold yet: a plain page.
 */
public class CoverVideoCylActivity extends SimpleCoreActivity {
}
