package com.bravatro.assemble.activity.au;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Perfect Information" page, whose content the app does not hold yet: a plain page.
 */
public class PerfectInformationCylActivityAuth extends SimpleCoreActivity {
}
