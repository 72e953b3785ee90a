package com.bravatro.assemble.activity.au;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Edit Info" page, whose content the app does not hold yet: a plain page.
 */
public class EditInfoCylActivityAuth extends SimpleCoreActivity {
}
