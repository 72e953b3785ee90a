package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

import c.y.l.m.family.list.FamilyListPageClyFragment;

/**
 * The family square (opened with the ranking tab it starts on): FamilyListPageClyFragment, which
 * draws its own title bar.
 */
public class FamilyListPageCylActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_family_members);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_family_members, new FamilyListPageClyFragment())
                    .commitNowAllowingStateLoss();
        }
    }
}
