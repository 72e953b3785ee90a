package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Lanta Ren" page, whose content the app does not hold yet: a plain page.
 */
public class LantaRenActivity extends SimpleCoreActivity {
}
