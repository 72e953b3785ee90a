package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Anchor Evaluate" page, whose content the app does not hold yet: a plain page.
 */
public class AnchorEvaluateCylActivity extends SimpleCoreActivity {
}
