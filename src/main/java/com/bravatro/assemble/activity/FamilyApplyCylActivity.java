/*
 * Builds a page from the base title bar, with its extra text emptied, and a container that fills
 * the rest of the height. On first creation the family's join applications list fragment goes into
 * that container.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.activity.SimpleCoreActivity;
import com.bravatro.assemble.R;

import c.y.l.m.family.joinapply.FamilyApplyListClyFragment;
import familyapply.FamilyApplyPresenter;

/**
 * The join applications of a family (opened with the family id): FamilyApplyListClyFragment.
 */
public class FamilyApplyCylActivity extends SimpleCoreActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        extraView.setText("");
        FrameLayout container = new FrameLayout(this);
        // The replace targets this id, and after a recreation the fragment manager puts the
        // restored fragment back into the view with this id.
        container.setId(R.id.fl_family_members);
        ((LinearLayout) titleView.getParent()).addView(container, new LinearLayout.LayoutParams(-1, 0, 1));
        // Only on first creation, so a recreated page keeps its restored fragment instead of
        // getting a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_family_members, FamilyApplyListClyFragment.newInstance(
                            String.valueOf(FamilyApplyPresenter.TYPE_APPLIES), getParamStr()))
                    .commitNowAllowingStateLoss();
        }
    }
}
