package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Teenagers Status" page, whose content the app does not hold yet: a plain page.
 */
public class TeenagersStatusCylActivity extends SimpleCoreActivity {
}
