/*
 * Phone-number login view that checks an 11-character phone and a verification code on click and
 * hands them to a PhoneLoginPresenter, which getPresenter creates the first time it is asked.
 * Sending a code starts a 60-second CountDownTimer that disables the send button and shows the
 * seconds left. The timer is cancelled when a new countdown starts, when a failed send is reset,
 * and on destroy. WeChat login goes through WeixinLoginHelper, and its callback routes to
 * cancellation relief, a banned-account tip, or presenter.loginSuccess. The presenter reports back
 * through onLoginSuccess, which resets the session and opens either profile completion or the main
 * activity as a fresh task.
 */
package com.module.login.phonelogin;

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

import com.alibaba.yR0.wZ4;
import com.app.listener.NormalClickListener;
import com.app.activity.BaseWidget;
import com.app.controller.ControllerFactory;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.session.SessionManager;
import com.app.presenter.BasePresenter;
import com.app.thread.ThreadManager;
import com.app.util.Util;
import com.app.weex.WeexCallbackListener;
import com.app.weixin.WeixinLoginHelper;
import com.module.login.R;

/**
 * 手机号登录
 */
public class PhoneLoginWidget extends BaseWidget implements LoginView {

    /**
     * Created on the first getPresenter call; the click handlers, the WeChat callback and
     * finishLogin use it without a null check, so they rely on getPresenter having run first.
     */
    private PhoneLoginPresenter presenter;
    protected EditText phoneInput;
    protected EditText verifyCodeInput;
    protected TextView sendCodeButton;
    protected TextView loginButton;
    /**
     * Kept so that a new countdown, resetSendCodeButton and onDestroy can cancel the running one.
     */
    private CountDownTimer countDownTimer;//倒计时
    private WeixinLoginHelper weixinLoginHelper;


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
    protected void onCreateContent() {
        loadLayout(R.layout.widget_phone_login);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        verifyCodeInput = (EditText) findViewById(R.id.et_verifiycode);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_verifycode);
        loginButton = (TextView) findViewById(R.id.tv_phone_login);
    }


    @Override
    protected void addViewAction() {
        // Both inputs share one watcher, so an edit to either field re-evaluates the state of both
        // buttons.
        loginButton.setOnClickListener(clickListener);
        phoneInput.addTextChangedListener(textWatcher);
        verifyCodeInput.addTextChangedListener(textWatcher);
        sendCodeButton.setOnClickListener(clickListener);

        setViewOnClick(R.id.iv_weixin_login, clickListener);
        // A phone handed over through the data controller fills the input and triggers a code send
        // at once; a positive weixin_uid opens the cancellation-relief screen for that user id
        // only when no phone is present.
        String phone = (String) ControllerFactory.getDataController().getTempData("phone", true);
        Integer weixin_uid = (Integer) ControllerFactory.getDataController().getTempData("weixin_uid", true);
        if (!TextUtils.isEmpty(phone)) {
            // The current-activity record is updated one second later on the main thread, after
            // the prefill and send below have already run.
            ThreadManager.getInstance().getMainThread().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RuntimeData.getInstance().setCurrentActivity(getActivity());
                }
            }, 1000);
            phoneInput.setText(phone);
            // performClick runs the same checks as a manual tap, so a handed-over phone that is
            // not 11 characters only shows the length toast and sends nothing.
            sendCodeButton.performClick();
        } else if (weixin_uid != null && weixin_uid > 0) {
            User user = new User();
            user.setId(weixin_uid);
            ControllerFactory.getAppController().openRelieveCancellation(user);
        }
    }

    /**
     * One listener dispatches by view id to back, login, send code and WeChat login.
     */
    private NormalClickListener clickListener = new NormalClickListener(false) {
        @Override
        public void onNormalClick(View v) {
            v.getId();
            if (v.getId() == R.id.view_top_left) {
                finish();
            } else if (v.getId() == R.id.tv_phone_login) {
                //登录
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Only the trimmed length is checked, not whether the characters are digits; for
                // example, a 10-character entry stops here with the length toast.
                if (phone.length()!=11){
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                String verifyCode = verifyCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast(R.string.verification_code_not_null);
                    return;
                }
                // The watcher only toggles the login button's selected state and never disables
                // it, so these checks are what stop incomplete submissions.
                presenter.phoneLogin(phone, verifyCode);
            } else if (v.getId() == R.id.tv_send_verifycode) {
                //发送验证码
                String phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(R.string.phone_number_not_null);
                    return;
                }
                // Same 11-character rule as login; the countdown starts before the request is
                // made, so after a failed send the button depends on resetSendCodeButton to become
                // usable again.
                if (phone.length()!=11){
                    showToast(R.string.phone_number_length_error);
                    return;
                }
                //显示倒计时
                startCountDown();
                //发送验证码
                presenter.sendVerifyCode(phone);
                //直接获取焦点
                verifyCodeInput.requestFocus();
            } else if (v.getId() == R.id.iv_weixin_login) {
                startWeixinLogin();
            }
        }
    };

    /**
     * Receives the WeChat login outcome keyed by the hybrid string; any string other than the two
     * routes handled here counts as a successful login with the presenter's current user.
     */
    private WeexCallbackListener loginCallback = new WeexCallbackListener() {
        @Override
        public void weexCallback(final String hybrid, wZ4 reqParamMap) {
            if (TextUtils.equals(hybrid, "app://relieve/cancellation")) {
                User user = (User) reqParamMap.get("user");
                ControllerFactory.getAppController().openRelieveCancellation(user);
            } else if (TextUtils.equals(hybrid, "app://users/banned")) {
                // The tip is shown only when the stored value is a TipPopup; otherwise the banned
                // result is ignored.
                if (reqParamMap.get("") instanceof TipPopup) {
                    TipPopup tip = (TipPopup) reqParamMap.get("");
                    presenter.showBannedTip(tip.getTitle(), tip.getContent());
                }
            } else {
                User user = presenter.getCurrentUser();
                presenter.loginSuccess(user);
            }
        }
    };


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With an 11-character phone, the send button is re-enabled only when it is not
            // selected, which means no countdown is running, and the login button becomes selected
            // once any code is typed; any other phone length clears the login selection. Example:
            // typing the 11th digit during a countdown leaves the send button disabled.
            String phone = phoneInput.getText().toString().trim();
            if (!TextUtils.isEmpty(phone) && phone.length()==11) {
                if (!sendCodeButton.isSelected()) {
                    sendCodeButton.setEnabled(true);
                }
                loginButton.setSelected(!TextUtils.isEmpty(verifyCodeInput.getText().toString()));
            } else {
                loginButton.setSelected(false);
            }
        }
    };

    /**
     * The selected and disabled pair marks the countdown state that the watcher checks; any
     * earlier timer is cancelled first so it stops writing to the button.
     */
    private void startCountDown() {
        sendCodeButton.setSelected(true);
        sendCodeButton.setEnabled(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 60000 ms in total with 1000 ms ticks; each tick passes the remaining milliseconds to
        // setCountDownText.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountDownText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Returns the button to idle: fetch-again text, enabled and unselected, so the
                // watcher manages it again.
                sendCodeButton.setText(R.string.fetch_again);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setSelected(false);
            }
        };
        countDownTimer.start();
    }

    protected void setCountDownText(long millisUntilFinished) {
        // Integer division truncates to whole seconds, so 45500 ms remaining shows as "45";
        // subclasses can override this to format the text differently.
        sendCodeButton.setText(millisUntilFinished / 1000 + "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels and drops the timer so its callbacks stop touching views after destruction.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Exception e){

        }
    }

    /**
     * 处理微信登录
     */
    protected void startWeixinLogin() {
        // Stops with a toast when WeChat is not installed. The helper is fetched once and reused,
        // and login mode is set before each login so that the result arrives in loginCallback.
        if (!Util.isWeChatAppInstalled(getContext())) {
            showToast(R.string.wechat_no_installed);
            return;
        }
        if (weixinLoginHelper == null) {
            weixinLoginHelper = WeixinLoginHelper.getInstance(getContext());
        }
        weixinLoginHelper.setLoginMode(true);
        weixinLoginHelper.login(loginCallback);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PhoneLoginPresenter(this);
        }
        return presenter;
    }

    //登录成功
    @Override
    public void onLoginSuccess(User user) {
        finishLogin(user);
    }

    public void finishLogin(User user) {
        // The session is reset before navigating. A redirect_url equal to the complete_profile
        // route opens profile completion; any other value, including null, starts the main
        // activity with NEW_TASK|CLEAR_TASK, which clears the existing task. The widget finishes
        // in both cases.
        SessionManager.getInstance().reset();
        if (TextUtils.equals("app://users/complete_profile", user.getRedirect_url())) {
            presenter.getAppController().openCompleteProfile();
        } else {
            ControllerFactory.getAppController().startActivity(presenter.getMainActivityClass(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        finish();
    }

    //发送验证码成功
    @Override
    public void onSendCodeSuccess() {
        showToast(R.string.send_verification_code_success);
    }

    /**
     * 失败恢复
     */
    @Override
    public void resetSendCodeButton() {
        // Stops the running countdown so its ticks no longer overwrite the fetch-again text; the
        // timer reference is kept, and the next startCountDown cancels it again.
        sendCodeButton.setText(R.string.fetch_again);
        sendCodeButton.setEnabled(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
