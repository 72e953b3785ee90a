package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Say Hello" page, whose content the app does not hold yet: a plain page.
 */
public class SayHelloCylActivity extends SimpleCoreActivity {
}
