package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Create Family" page, whose content the app does not hold yet: a plain page.
 */
public class CreateFamilyCylActivity extends SimpleCoreActivity {
}
