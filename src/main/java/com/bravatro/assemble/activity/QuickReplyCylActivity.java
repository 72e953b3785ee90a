package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Quick Reply" page, whose content the app does not hold yet: a plain page.
 */
public class QuickReplyCylActivity extends SimpleCoreActivity {
}
