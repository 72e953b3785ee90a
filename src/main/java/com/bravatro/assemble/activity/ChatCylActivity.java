package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Chat" page, whose content the app does not hold yet: a plain page.
 */
public class ChatCylActivity extends SimpleCoreActivity {
}
