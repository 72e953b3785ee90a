package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Lanta Ren Finish" page, whose content the app does not hold yet: a plain page.
 */
public class LantaRenFinishActivity extends SimpleCoreActivity {
}
