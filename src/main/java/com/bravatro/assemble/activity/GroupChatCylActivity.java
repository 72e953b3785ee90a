package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Group Chat" page, whose content the app does not hold yet: a plain page.
 */
public class GroupChatCylActivity extends SimpleCoreActivity {
}
