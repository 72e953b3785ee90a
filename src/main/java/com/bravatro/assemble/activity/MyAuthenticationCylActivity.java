/*
 * Shows one settings row for the real-person check, with the signed-in user's state text. The row
 * is inflated and added under the title. On creation the logged-in user is fetched from the server
 * and its status is copied into the shared RuntimeData user, which showState then reads. onResume
 * reads it again, so a state changed in RuntimeData meanwhile shows on return. Tapping opens the
 * check for status -1 or 2 and otherwise toasts the state text.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.activity.SimpleCoreActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import app.api.ApiProvider;

/**
 * My authentications: the real-person check with the signed-in user's state, as the server gives
 * it now. As on the profile's authentication row, the check opens while it is not done or was
 * refused (-1, 2); otherwise the state is told.
 */
public class MyAuthenticationCylActivity extends SimpleCoreActivity {
    private TextView stateView;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        ViewGroup page = (ViewGroup) titleView.getParent();
        // The page is passed as parent only for layout params; the row is attached by addView
        // below.
        View row = getLayoutInflater().inflate(R.layout.item_setting_menu_cyl, page, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(R.string.living_certify_title);
        row.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
        stateView = row.findViewById(R.id.tv_state);
        row.setOnClickListener(v -> {
            User user = RuntimeData.getInstance().getUser();
            // The status is read at tap time from RuntimeData, so the tap uses whatever the fetch
            // last copied in.
            if (user.getReal_person_status() == -1 || user.getReal_person_status() == 2) {
                ApiProvider.getApiRegistry().openLivingCertify();
            } else {
                showToast(user.getReal_person_status_text());
            }
        });
        page.addView(row);
        ApiProvider.getServerApi().fetchLoggedUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isErrorNone()) {
                    User current = RuntimeData.getInstance().getUser();
                    // Only the two status fields are copied into the shared user; its other fields
                    // stay as they were.
                    current.setReal_person_status(user.getReal_person_status());
                    current.setReal_person_status_text(user.getReal_person_status_text());
                    showState();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        stateView.setText(RuntimeData.getInstance().getUser().getReal_person_status_text());
    }
}
