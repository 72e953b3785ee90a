package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Family List Page" page, whose content the app does not hold yet: a plain page.
 */
public class FamilyListPageCylActivity extends SimpleCoreActivity {
}
