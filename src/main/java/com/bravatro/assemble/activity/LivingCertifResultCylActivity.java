package com.bravatro.assemble.activity;

import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.RealPersonAuth;
import com.bravatro.assemble.R;

/**
 * The result of a real-person check: the state that the server gave it; "done" closes this page
 * and the check's page under it.
 */
public class LivingCertifResultCylActivity extends SimpleCoreActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        RealPersonAuth auth = getParam();
        if (auth != null) {
            extraView.setText(auth.getReal_person_status_text());
        }
        addButton(R.id.tv_living_certify_finish, R.string.living_certify_finish, v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
