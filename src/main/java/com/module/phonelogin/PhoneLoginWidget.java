/*
 * Phone-number login screen: the user enters an 11-character number, requests a verification code
 * and submits both through the presenter, with WeChat and one-key login as alternatives. The text
 * watcher keeps the login button's selected state in step with both fields. A 60-second
 * CountDownTimer drives the send-code button's label and enabled state, and onDestroy cancels it.
 * On start a stored phone number is filled in and a code is requested automatically; failing that,
 * a stored WeChat user with a positive id goes to the API registry. Results come back through the
 * PhoneLoginView callbacks, which route to profile completion or home.
 */
package com.module.phonelogin;

import onekey.SealDialog;

import session.SessionManager;

import phone.PhoneLoginPresenter;
import phone.PhoneLoginView;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiFactory;
import app.api.ApiProvider;
import app.base.BasePresenter;

import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.Util;
import com.module.login.R;

import weex.WeexResponse;

import callback.ResultCallback;

import widget.OnNormalClickListener;

import executor.AppExecutors;

import stats.LoginStats;

import wechat.WeChatManager;

public class PhoneLoginWidget extends BaseWidget implements PhoneLoginView {

    public EditText phoneInput;
    public EditText codeInput;
    public TextView loginButton;
    public TextView sendCodeButton;
    /**
     * Created lazily by getPresenter; the click and WeChat handlers dereference this field
     * directly, without a null check.
     */
    public PhoneLoginPresenter presenter;
    /**
     * Replaced on every send-code request, after any earlier timer is cancelled.
     */
    public CountDownTimer countDownTimer;
    public WeChatManager weixinLoginHelper;

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        LoginStats.getInstance().onPageShown();
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_verifycode);
        loginButton = (TextView) findViewById(R.id.tv_phone_login);
        // The one-key login entry is shown only when SealDialog reports its pre-login as ready;
        // otherwise it takes no space.
        if (SealDialog.getInstance().preLoginReady) {
            setVisibility(R.id.iv_onekey_login, View.VISIBLE);
        } else {
            setVisibility(R.id.iv_onekey_login, View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        loginButton.setOnClickListener(clickListener);
        phoneInput.addTextChangedListener(textWatcher);
        codeInput.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);
        setViewOnClick(R.id.iv_weixin_login, clickListener);
        setViewOnClick(R.id.iv_onekey_login, clickListener);
        // Both values come from the same stored-value API; a stored phone number takes priority
        // over the WeChat user.
        String phone = (String) ApiFactory.createRoomApi().getStoredValue("phone", true);
        final User user = (User) ApiFactory.createRoomApi().getStoredValue("weixin_user", true);
        if (!TextUtils.isEmpty(phone)) {
            // Marks this screen's activity as the current one after a 1000 ms delay on the main
            // thread.
            AppExecutors.getInstance().mainThread().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    RuntimeData.getInstance().setCurrentActivity(getActivity());
                }
            }, 1000);
            phoneInput.setText(phone);
            // Simulates a send-code tap, so the restored number passes the same empty and length
            // checks, starts the countdown and requests a code.
            sendCodeButton.performClick();
        } else if (user != null && user.getId() > 0) {
            ApiProvider.getApiRegistry().handleUser(user);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls on the button after destruction; any
        // exception is swallowed so teardown continues.
        try {
            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * One handler for every clickable view; each branch returns, so at most one action runs per
     * click.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            v.getId();
            if (v.getId() == R.id.view_top_left) {
                finish();
                return;
            }
            if (v.getId() == R.id.tv_phone_login) {
                String phoneNo = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Only length is checked, after trim: any 11 characters pass, while 10 or 12 show
                // the length error.
                if (phoneNo.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String code = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                presenter.login(phoneNo, code);
                return;
            }
            if (v.getId() == R.id.tv_send_verifycode) {
                String phoneNo = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNo)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                if (phoneNo.length() != 11) {
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                // The countdown starts before the request, disabling the button at once until
                // onFinish or resetCountDown re-enables it.
                startCountDownTimer();
                presenter.sendVerificationCode(phoneNo);
                codeInput.requestFocus();
                return;
            }
            if (v.getId() == R.id.iv_weixin_login) {
                onWeixinLoginClick();
                return;
            }
            // One-key login just closes this screen.
            if (v.getId() == R.id.iv_onekey_login) {
                finish();
            }
        }
    };

    public ResultCallback weixinCallback = new ResultCallback() {
        @Override
        public void weexCallback(String url, WeexResponse response) {
            // Dispatch on the result URL: a cancellation result hands the returned user to the
            // registry, a ban result shows its tip, and any other URL re-applies the presenter's
            // current user.
            if (TextUtils.equals(url, "app://relieve/cancellation")) {
                User user = (User) response.get("user");
                ApiProvider.getApiRegistry().handleUser(user);
            } else if (TextUtils.equals(url, "app://users/banned")) {
                // The instanceof test also rejects a missing tip, since null is never an instance,
                // so the cast below cannot fail.
                if (!(response.get("tip") instanceof TipPopup)) {
                    return;
                }
                TipPopup tip = (TipPopup) response.get("tip");
                presenter.showBannedTip(tip.getTitle(), tip.getContent());
            } else {
                User user = presenter.getUser();
                presenter.updateUser(user);
            }
        }
    };

    public void onWeixinLoginClick() {
        // Shows a toast and stops before touching the WeChat manager when the app is not
        // installed.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        // The manager is fetched once and reused, and the login flag is set again before every
        // login request.
        if (null == weixinLoginHelper) {
            weixinLoginHelper = WeChatManager.getInstance(getContext());
        }
        weixinLoginHelper.setLoginFlag(true);
        weixinLoginHelper.login(weixinCallback);
    }

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after edits in either field and re-reads the phone field each time, so typing
            // order does not matter.
            String phoneNo = phoneInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phoneNo)) {
                if (phoneNo.length() == 11) {
                    // A selected send button means a countdown is running, so the button is left
                    // disabled and typing cannot re-enable it mid-countdown.
                    if (!sendCodeButton.isSelected()) {
                        sendCodeButton.setEnabled(true);
                    }
                    // Login is selected only when the phone has 11 characters and the untrimmed
                    // code is non-empty; 11 characters with an empty code leave it unselected.
                    loginButton.setSelected(!TextUtils.isEmpty(codeInput.getText().toString()));
                } else {
                    loginButton.setSelected(false);
                }
            } else {
                loginButton.setSelected(false);
            }
            LoginStats.getInstance().onInputChanged();

        }
    };

    public final void startCountDownTimer() {
        sendCodeButton.setSelected(true);
        sendCodeButton.setEnabled(false);
        // Cancels any earlier timer so two countdowns never write to the button at once.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with a tick every 1000 ms, so the label counts down about once per
        // second before onFinish restores the button.
        countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setSelected(false);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void resetCountDown() {
        // Restores the label and enabled state and stops the timer; the field keeps the cancelled
        // timer, which the next start or onDestroy cancels again.
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public void setCountDownText(long millisUntilFinished) {
        // Integer division truncates: 42700 ms left shows "42s", and 999 ms shows "0s".
        sendCodeButton.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onLoginSuccess(User u) {
        SessionManager.getInstance().onLogin();
        // Only a redirect URL equal to the complete-profile route opens that screen; any other
        // value, including null, goes home.
        if (TextUtils.equals("app://users/complete_profile", u.getRedirect_url())) {
            presenter.getRouter().openCompleteProfile();
        } else {
            // NEW_TASK with CLEAR_TASK drops the existing back stack, so the home screen starts a
            // fresh task.
            ApiProvider.getApiRegistry().openActivity(presenter.getHomeActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // Closes this screen on both paths, after the next screen has been started.
        finish();
    }

    public void updateUser(User user) {
        presenter.updateUser(user);
    }

    @Override
    public void showSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

}
