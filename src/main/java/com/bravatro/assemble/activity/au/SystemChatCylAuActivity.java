package com.bravatro.assemble.activity.au;

import com.app.activity.SimpleCoreActivity;

/**
 * The "System Chat" page, whose content the app does not hold yet: a plain page.
 */
public class SystemChatCylAuActivity extends SimpleCoreActivity {
}
