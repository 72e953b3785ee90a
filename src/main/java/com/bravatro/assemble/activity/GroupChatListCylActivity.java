package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Group Chat List" page, whose content the app does not hold yet: a plain page.
 */
public class GroupChatListCylActivity extends SimpleCoreActivity {
}
