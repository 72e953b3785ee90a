package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Edit Family Info" page, whose content the app does not hold yet: a plain page.
 */
public class EditFamilyInfoCylActivity extends SimpleCoreActivity {
}
