package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Create Lanta Ren" page, whose content the app does not hold yet: a plain page.
 */
public class CreateLantaRenActivity extends SimpleCoreActivity {
}
