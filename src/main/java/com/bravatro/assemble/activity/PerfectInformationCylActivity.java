package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The complete-profile page, whose content the first commit does not hold: a plain page.
 */
public class PerfectInformationCylActivity extends SimpleCoreActivity {
}
