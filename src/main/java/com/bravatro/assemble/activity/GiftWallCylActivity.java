package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Gift Wall" page, whose content the app does not hold yet: a plain page.
 */
public class GiftWallCylActivity extends SimpleCoreActivity {
}
