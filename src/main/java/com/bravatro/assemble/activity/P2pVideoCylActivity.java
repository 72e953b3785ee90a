package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "P2p Video" page, whose content the app does not hold yet: a plain page.
 */
public class P2pVideoCylActivity extends SimpleCoreActivity {
}
