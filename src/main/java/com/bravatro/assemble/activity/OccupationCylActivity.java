package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Occupation" page, whose content the app does not hold yet: a plain page.
 */
public class OccupationCylActivity extends SimpleCoreActivity {
}
