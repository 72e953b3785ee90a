package com.bravatro.assemble.activity.au;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Call Record" page, whose content the app does not hold yet: a plain page.
 */
public class CallRecordAuActivity extends SimpleCoreActivity {
}
