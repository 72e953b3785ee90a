package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Teenagers Password" page, whose content the app does not hold yet: a plain page.
 */
public class TeenagersPasswordCylActivity extends SimpleCoreActivity {
}
