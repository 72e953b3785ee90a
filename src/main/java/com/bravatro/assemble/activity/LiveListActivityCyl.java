package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.assemble.R;

import c.y.l.m.live.livelist.LiveListFragmentCyl;

/**
 * The live rooms of one tab (opened with its TabMenu): LiveListFragmentCyl under the tab's title.
 */
public class LiveListActivityCyl extends SimpleCoreActivity {
    public LiveListFragmentCyl fragment;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        Object param = getParam();
        TabMenu tabMenu = param instanceof TabMenu ? (TabMenu) param : null;
        extraView.setText("");
        if (tabMenu != null) {
            titleView.setText(tabMenu.getTitle());
        }
        FrameLayout container = new FrameLayout(this);
        // a fixed id, so that the replace below also takes out a page restored after a recreation
        container.setId(R.id.fl_content);
        ((LinearLayout) titleView.getParent()).addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        fragment = new LiveListFragmentCyl();
        fragment.tabMenu = tabMenu;
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commitNowAllowingStateLoss();
    }
}
