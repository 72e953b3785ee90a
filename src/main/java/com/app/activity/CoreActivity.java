package com.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.model.RuntimeData;

import app.api.impl.AppController;
import app.base.BasePresenter;
import app.view.BaseView;

/**
 * The base of the app's activities. onCreate runs onBeforeCreate, getPresenter (and the
 * presenter's onCreate), onCreateContent, onAfterCreate and addViewAction in that order;
 * getParam and getParamStr read what AppController's navigate methods pass.
 */
public class CoreActivity extends AppCompatActivity implements BaseView {
    public ProgressDialog progressDialog;
    public Object form;
    public boolean formRead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RuntimeData.getInstance().setCurrentActivity(this);
        onBeforeCreate(savedInstanceState);
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.onCreate(this);
        }
        onCreateContent(savedInstanceState);
        onAfterCreate(savedInstanceState);
        addViewAction();
    }

    /** The page's presenter, asked for before onCreateContent; null for a page without one. */
    public BasePresenter getPresenter() {
        return null;
    }

    /** Sets the page's listeners, after onAfterCreate. */
    public void addViewAction() {
    }

    protected void onBeforeCreate(Bundle savedInstanceState) {
    }

    protected void onCreateContent(Bundle savedInstanceState) {
    }

    protected void onAfterCreate(Bundle savedInstanceState) {
    }

    /** The Form (or bean) the opener parked for this page; it is taken once and kept here. */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        if (!formRead) {
            formRead = true;
            form = AppController.getInstance().getIntentExtra(getIntent());
        }
        return (T) form;
    }

    /** The "str" extra the opener passed. */
    public String getParamStr() {
        return AppController.getInstance().getIntentString(getIntent());
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    @Override
    public void showProgress() {
        showProgress("");
    }

    @Override
    public void showProgress(int resId, boolean cancelable, boolean cancelOnTouchOutside) {
        showProgress(getString(resId));
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    public void showProgress(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void startRequestData() {
        showProgress();
    }

    @Override
    public void requestDataFinish() {
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
