package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Picture Preview" page, whose content the app does not hold yet: a plain page.
 */
public class PicturePreviewCylActivity extends SimpleCoreActivity {
}
