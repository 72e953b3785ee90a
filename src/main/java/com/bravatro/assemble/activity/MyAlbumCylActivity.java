package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "My Album" page, whose content the app does not hold yet: a plain page.
 */
public class MyAlbumCylActivity extends SimpleCoreActivity {
}
