package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Live List" page, whose content the app does not hold yet: a plain page.
 */
public class LiveListActivityCyl extends SimpleCoreActivity {
}
