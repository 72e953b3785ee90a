/*
 * Runs the real-person check. The button opens the camera page, and the picture path it returns is
 * uploaded by the presenter together with the current user's avatar URL. The presenter reports the
 * outcome through onAuthResult, which opens the result page. Any return from that page closes this
 * one. The presenter is created lazily in getPresenter and serves both the result handling and the
 * loading callbacks.
 */
package com.bravatro.assemble.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.activity.SimpleCoreActivity;
import com.app.model.protocol.bean.RealPersonAuth;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.BasePresenter;
import realperson.RealPersonAuthPresenter;
import realperson.RealPersonAuthView;

/**
 * The real-person check: the face picture that the camera page (request 21) returns is uploaded
 * and submitted with the user's avatar; the result opens the result page (request 32), and this
 * page closes when that one does.
 */
public class LivingCertifCylActivity extends SimpleCoreActivity implements RealPersonAuthView {
    private RealPersonAuthPresenter presenter;

    /**
     * Creates the presenter on first call, so the later calls all get the same instance.
     */
    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new RealPersonAuthPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        extraView.setText(R.string.living_certify_tips);
        addButton(R.id.tv_living_certify_start, R.string.living_certify_start, v -> ApiProvider.getApiRegistry().openLivingCamera());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 21 is the camera page's; a null intent carries no path, so nothing is uploaded.
        if (requestCode == 21 && resultCode == RESULT_OK && data != null) {
            presenter.uploadAuthFiles(presenter.getCurrentUser().getAvatar_url(), data.getStringExtra("path"));
        } else if (requestCode == 32) {
            finish();
        }
    }

    @Override
    public void onAuthResult(RealPersonAuth realPersonAuth) {
        ApiProvider.getApiRegistry().openLivingCertifResult(realPersonAuth);
    }

    @Override
    public void showLoading(boolean show) {
        // Shows or hides the progress indicator as the presenter asks.
        if (show) {
            showProgress();
        } else {
            hideProgress();
        }
    }
}
