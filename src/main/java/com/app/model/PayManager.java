package com.app.model;

import android.app.Activity;
import android.widget.Toast;

import com.app.activity.CoreActivity;
import com.app.model.form.PayForm;
import com.app.model.protocol.PaymentsP;

import app.api.impl.AppController;

/**
 * The base of the app's payment channels: pay starts a payment on the front page (showing its
 * progress); the channel's outcome ends in success, cancel or fail, which close the progress and,
 * unless the form asked for quiet, tell the user.
 */
public abstract class PayManager {
    public AppController appController = AppController.getInstance();
    public PayForm payForm = new PayForm();
    public PaymentsP payment;
    public Activity currentActivity;

    /** Starts the payment the form names; the outcome arrives later through success, cancel or fail. */
    public boolean pay(PayForm form) {
        payForm = form == null ? new PayForm() : form;
        setCurrentActivity();
        startProcess();
        return true;
    }

    public void setCurrentActivity() {
        currentActivity = RuntimeData.getInstance().getCurrentActivity();
    }

    public abstract void startProcess();

    public abstract void showCancelTip();

    public abstract void showFailTip();

    public abstract void showSuccessTip();

    /** Shows the payment's progress on the current page. */
    public void startProcess(int resId) {
        if (currentActivity instanceof CoreActivity && !currentActivity.isFinishing()) {
            ((CoreActivity) currentActivity).showProgress(currentActivity.getString(resId));
        }
    }

    public void showToast(int resId) {
        Toast.makeText(RuntimeData.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    private void endProcess() {
        if (currentActivity instanceof CoreActivity) {
            ((CoreActivity) currentActivity).hideProgress();
        }
    }

    public void success() {
        endProcess();
        if (payForm.showTip) {
            showSuccessTip();
        }
    }

    public void cancel() {
        endProcess();
        if (payForm.showTip) {
            showCancelTip();
        }
    }

    public void fail() {
        endProcess();
        if (payForm.showTip) {
            showFailTip();
        }
    }

    public void onDestroy() {
        endProcess();
        currentActivity = null;
    }
}
