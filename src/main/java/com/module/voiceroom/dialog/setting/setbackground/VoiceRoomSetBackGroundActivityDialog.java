package com.module.voiceroom.dialog.setting.setbackground;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Voice Room Set Back Ground" page, whose content the app does not hold yet: a plain page.
 */
public class VoiceRoomSetBackGroundActivityDialog extends SimpleCoreActivity {
}
