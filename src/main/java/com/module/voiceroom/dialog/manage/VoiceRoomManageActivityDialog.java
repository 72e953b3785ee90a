package com.module.voiceroom.dialog.manage;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Voice Room Manage" page, whose content the app does not hold yet: a plain page.
 */
public class VoiceRoomManageActivityDialog extends SimpleCoreActivity {
}
