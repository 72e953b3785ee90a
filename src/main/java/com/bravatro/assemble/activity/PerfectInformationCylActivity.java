package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.app.activity.BaseActivity;
import com.bravatro.assemble.R;

/**
 * The complete-profile page, which the first commit does not hold: a plain page with its title.
 */
public class PerfectInformationCylActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        TextView title = new TextView(this);
        title.setText(R.string.complete_profile);
        setContentView(title);
    }
}
