package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Network Report" page, whose content the app does not hold yet: a plain page.
 */
public class NetworkReportCylActivity extends SimpleCoreActivity {
}
