/*
 * Builds a row of two equal tab buttons and a container that fills the rest of the page, under the
 * base title bar showing the family's name. Each tab click calls show with its type. show marks
 * the matching tab selected and swaps in a fragment for that type and the family id. The family id
 * is kept in a field because later tab clicks need it.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import c.y.l.m.family.exit.FamilyExitNotifyClyFragment;

/**
 * A family's members (opened with the Family), read only: the members tab and the exit notices
 * tab (those who left), each a FamilyExitNotifyClyFragment of its type; the shown tab is selected.
 */
public class FamilyMembersCylActivity extends SimpleCoreActivity {
    public static final String TYPE_MEMBERS = "member";
    public static final String TYPE_EXITS = "exit";
    private String familyId;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        Family family = getParam();
        // Without a family the page closes before any tab or container exists.
        if (family == null) {
            finish();
            return;
        }
        familyId = String.valueOf(family.getId());
        extraView.setText(family.getName());
        LinearLayout page = (LinearLayout) titleView.getParent();
        LinearLayout tabs = new LinearLayout(this);
        // Width 0 with weight 1 splits the row into two equal halves; the height wraps the button.
        tabs.addView(tab(R.id.tv_family_members_tab, R.string.family_members_tab, TYPE_MEMBERS), new LinearLayout.LayoutParams(0, -2, 1));
        tabs.addView(tab(R.id.tv_family_exit_tab, R.string.family_exit_tab, TYPE_EXITS), new LinearLayout.LayoutParams(0, -2, 1));
        page.addView(tabs);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_family_members);
        page.addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        // On first creation the members tab is shown; after a recreation the fragment manager
        // restores the fragment that was shown.
        if (savedInstanceState == null) {
            show(TYPE_MEMBERS);
        }
    }

    private Button tab(int id, int text, String type) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setBackgroundResource(R.drawable.selector_voice_setting_option);
        button.setOnClickListener(v -> show(type));
        return button;
    }

    private void show(String type) {
        findViewById(R.id.tv_family_members_tab).setSelected(TYPE_MEMBERS.equals(type));
        findViewById(R.id.tv_family_exit_tab).setSelected(TYPE_EXITS.equals(type));
        // Each click replaces the container's fragment with a new one, even when that tab is
        // already shown.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_family_members, FamilyExitNotifyClyFragment.newInstance(type, familyId))
                .commitNowAllowingStateLoss();
    }
}
