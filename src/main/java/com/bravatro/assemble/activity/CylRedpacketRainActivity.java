package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.bravatro.assemble.R;

import daldevo.DaldeVoView;

/**
 * The "Redpacket Rain" page: the gift rain (DaldeVoView) over the page; when the rain is over the
 * page tells how many packets were caught and closes. Closing the rain early closes the page.
 */
public class CylRedpacketRainActivity extends SimpleCoreActivity {
    public DaldeVoView rainView;
    public int caught;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        rainView = new DaldeVoView(this);
        rainView.start2(rainView.durationSeconds, new DaldeVoView.RainListener() {
            @Override
            public void onStart() {
                caught = 0;
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onClick() {
                caught++;
            }

            @Override
            public void onExit() {
                showToast(getString(R.string.voice_rain_result, caught));
                finish();
            }
        });
    }
}
