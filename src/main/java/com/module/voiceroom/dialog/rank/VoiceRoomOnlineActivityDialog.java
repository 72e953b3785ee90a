package com.module.voiceroom.dialog.rank;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Voice Room Online" page, whose content the app does not hold yet: a plain page.
 */
public class VoiceRoomOnlineActivityDialog extends SimpleCoreActivity {
}
