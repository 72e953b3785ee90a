package com.module.voiceroom.dialog.rank;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Voice Room Rank" page, whose content the app does not hold yet: a plain page.
 */
public class VoiceRoomRankActivityDialog extends SimpleCoreActivity {
}
