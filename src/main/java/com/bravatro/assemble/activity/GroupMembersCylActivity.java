package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Group Members" page, whose content the app does not hold yet: a plain page.
 */
public class GroupMembersCylActivity extends SimpleCoreActivity {
}
