package com.bravatro.assemble.activity;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Video Goddess" page, whose content the app does not hold yet: a plain page.
 */
public class VideoGoddessCylActivity extends SimpleCoreActivity {
}
