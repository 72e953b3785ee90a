/*
 * Shows a family's member list under a fixed title. A container is added below the title that
 * fills the remaining height. FamilyMemberListClyFragment goes into it, given the family and the
 * signed-in user's role in it before the commit.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import c.y.l.m.family.members.list.FamilyMemberListClyFragment;

/**
 * Member management of a family (opened with the Family, whose role is the signed-in user's):
 * FamilyMemberListClyFragment.
 */
public class ManagementFamilyCylActivity extends SimpleCoreActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        titleView.setText("家族管理");
        extraView.setText("");
        FrameLayout container = new FrameLayout(this);
        // The fragment manager finds the container by this id, so the id must be set before the
        // transaction and again on every recreation.
        container.setId(R.id.fl_family_members);
        ((LinearLayout) titleView.getParent()).addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        Family family = getParam();
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only on first creation. Without a Family, no list is shown.
        if (savedInstanceState == null && family != null) {
            FamilyMemberListClyFragment fragment = new FamilyMemberListClyFragment();
            fragment.refreshFamily(family.getRole(), family);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_family_members, fragment)
                    .commitNowAllowingStateLoss();
        }
    }
}
