package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Commond Words" page, whose content the app does not hold yet: a plain page.
 */
public class CommondWordsCylActivity extends SimpleCoreActivity {
}
