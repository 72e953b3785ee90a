package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Redpacket Rain" page, whose content the app does not hold yet: a plain page.
 */
public class CylRedpacketRainActivity extends SimpleCoreActivity {
}
