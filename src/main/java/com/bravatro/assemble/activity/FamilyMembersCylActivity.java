package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Family Members" page, whose content the app does not hold yet: a plain page.
 */
public class FamilyMembersCylActivity extends SimpleCoreActivity {
}
