package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Chat Setting" page, whose content the app does not hold yet: a plain page.
 */
public class ChatSettingCylActivity extends SimpleCoreActivity {
}
