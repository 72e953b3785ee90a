package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Living Certif" page, whose content the app does not hold yet: a plain page.
 */
public class LivingCertifCylActivity extends SimpleCoreActivity {
}
