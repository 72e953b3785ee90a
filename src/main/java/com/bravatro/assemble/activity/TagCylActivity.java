package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Tag" page, whose content the app does not hold yet: a plain page.
 */
public class TagCylActivity extends SimpleCoreActivity {
}
