package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.module.voiceroom.setting.LantaRenSettingWidget;

/**
 * The voice room's settings page; the widget reads the FamilyVoiceRoomP the page was opened with.
 */
public class LantaRenSettingActivity extends BaseActivity {
    public LantaRenSettingWidget settingWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        settingWidget = setWidget(new LantaRenSettingWidget(this));
    }
}
