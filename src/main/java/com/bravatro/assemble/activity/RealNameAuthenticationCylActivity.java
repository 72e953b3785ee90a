package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Real Nameentication" page, whose content the app does not hold yet: a plain page.
 */
public class RealNameAuthenticationCylActivity extends SimpleCoreActivity {
}
