/*
 * Drives the teenager-mode password screen as a state machine over a PasswordState passed in as
 * the widget parameter. When the code view reports a finished code, handlePassword hashes it with
 * Util.md5. Depending on the state, it keeps the hash as a pending first entry, compares it with
 * that entry, or compares it with the hash stored in SPManager under the user id plus
 * "teenages_pwd_key". Setup ends by saving the hash and enabling tracking. Closing ends by storing
 * an empty string and disabling tracking. Changing the password first requires the old one.
 * refreshHints relabels the screen after each step.
 */
package c.y.l.m.teenages.pwd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import c.y.l.m.teenages.R;

import com.app.activity.BaseWidget;
import com.app.util.SPManager;
import com.app.util.Util;
import com.jyn.vcview.VerificationCodeView;

import settings.SettingView;
import settings.SettingPresenter;
import settings.ExtendedSettingView;

import app.view.BaseView;

import widget.OnNormalClickListener;

import password.PasswordState;

/**
 * 青少年模式 密码设置
 */
public class TeenagersPasswordBaseWidget extends BaseWidget implements ExtendedSettingView {
    public TextView titleText;
    public TextView tipText;
    public TextView noticeText;
    public VerificationCodeView codeView;
    /**
     * The state is changed in place as the user moves between steps. It also carries the pending
     * hash from a first entry to its confirmation.
     */
    public PasswordState state;
    public SettingPresenter presenter;
    public SettingView pwdView;
    public String typedPassword;

    public TeenagersPasswordBaseWidget(Context context) {
        super(context);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersPasswordBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
        }
    };


    @Override
    public void onCreateContent() {
        loadLayout(R.layout.teenagers_password_widget_cyl);
        state = (PasswordState) getParam();
        // Without a state the widget finishes and the view fields stay unassigned. For this reason
        // refreshHints and handlePassword check state for null first.
        if (this.state == null) {
            finish();
            return;
        }
        this.titleText = (TextView) findViewById(R.id.tv_teenagers_pwd_title);
        this.tipText = (TextView) findViewById(R.id.tv_teenagers_pwd_tip);
        this.noticeText = (TextView) findViewById(R.id.tv_teenagers_notice);

        EditText ed_pwd = (EditText) findViewById(R.id.et_pwd);
        this.codeView = (VerificationCodeView) findViewById(R.id.verificationcodeview);
        this.codeView.setOnCodeFinishListener(codeListener);

        // The code view's first child is cast to EditText and focused so that typing starts at the
        // first digit.
        focusInput(getActivity(),(EditText) codeView.getChildAt(0));
        refreshHints();
    }






    public static void focusInput(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Asks the window to always show the soft keyboard when it has input focus.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    public VerificationCodeView.OnCodeFinishListener codeListener = new VerificationCodeView.OnCodeFinishListener() {
        @Override
        public void mh1(View view, String code) {
            //在此处理输入完成的事件
            typedPassword = code;
            // The finished code is passed on unhashed, and handlePassword does the hashing.
            handlePassword(code);
        }

        @Override
        public void uH0(View view, String code) {
            // Each change echoes the current code into the R.id.pwd view, prefixed with "内容".
            TextView tv_pwd = (TextView) findViewById(R.id.pwd);
            tv_pwd.setText("内容" + code);
        }
    };

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        String myCurrentPwd = presenter.getCurrentUser().getId() + "teenages_pwd_key";
        String pwd = SPManager.getInstance().getString(myCurrentPwd);
    }

    @Override
    public void addViewAction() {
    }

    @Override
    public SettingPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        this.pwdView = (SettingView) baseView;
    }

    /**
     * noticeText is hidden first and shown again only for VERIFY_OLD. A state that matches no
     * branch keeps the previous title and tip.
     */
    public void refreshHints() {
        if (this.state == null) {
            return;
        }
        this.noticeText.setVisibility(View.INVISIBLE);
        if (this.state.getState() == PasswordState.SETUP_FIRST) {
            this.titleText.setText(R.string.teenagers_pwd_edit);
            this.tipText.setText(R.string.teenagers_input_pwd);
        } else if (this.state.getState() == PasswordState.SETUP_CONFIRM) {
            this.titleText.setText(R.string.teenagers_pwd_confirm);
            this.tipText.setText(R.string.teenagers_input_again);
        } else if (this.state.getState() == PasswordState.VERIFY_OLD) {
            this.titleText.setText(R.string.teenagers_pwd_update);
            this.tipText.setText(R.string.teenagers_input_nowpwd);
            this.noticeText.setVisibility(View.VISIBLE);
        } else if (this.state.getState() == PasswordState.NEW_FIRST) {
            this.titleText.setText(R.string.teenagers_pwd_please_input);
            this.tipText.setText(R.string.teenagers_input_pwd);
        } else if (this.state.getState() == PasswordState.NEW_CONFIRM) {
            this.titleText.setText(R.string.teenagers_pwd_confirm);
            this.tipText.setText(R.string.teenagers_input_again);
        } else if (this.state.getState() == PasswordState.CLOSE_VERIFY) {
            this.titleText.setText(R.string.teenagers_pwd_input);
            this.tipText.setText(R.string.teenagers_input_closepwd);
        }
    }

    /**
     * Holds the first setup entry's hash in the state and moves to SETUP_CONFIRM, so the next
     * finished code goes to verifyAndSave.
     */
    public void setPwd(String pwd) {
        state.setState(PasswordState.SETUP_CONFIRM);
        state.setPassword(pwd);
        codeView.kO5();

        refreshHints();
    }

    public final void handlePassword(String pwd) {
        if (this.state == null) {
            return;
        }
        if (codeView == null) {
            return;
        }
        // Empty input stops here with a toast, before any hashing or state change.
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空");
            return;
        }
        String md5Pass = Util.md5(pwd);
        // The storage key is per user: a user id of 42 gives "42teenages_pwd_key".
        String myCurrentPwd = presenter.getCurrentUser().getId() + "teenages_pwd_key";
        if (this.state.getState() == PasswordState.SETUP_FIRST) {
            setPwd(md5Pass);
        } else if (this.state.getState() == PasswordState.SETUP_CONFIRM) {
            verifyAndSave(md5Pass, myCurrentPwd);
        } else if (this.state.getState() == PasswordState.VERIFY_OLD) {
            // Changing the password starts by checking the stored hash. A match moves to
            // NEW_FIRST, and a mismatch stays in VERIFY_OLD so the user retries.
            String pwd2 = SPManager.getInstance().getString(myCurrentPwd);
            if (md5Pass.equals(pwd2)) {
                this.state.setState(PasswordState.NEW_FIRST);
                codeView.kO5();
                refreshHints();
            } else {
                showToast("密码错误请重新输入");
                codeView.kO5();
            }
        } else if (this.state.getState() == PasswordState.NEW_FIRST) {
            // The new password's hash waits in the state until NEW_CONFIRM compares the second
            // entry with it.
            this.state.setState(PasswordState.NEW_CONFIRM);
            this.state.setPassword(md5Pass);
            codeView.kO5();
            refreshHints();
        } else if (this.state.getState() == PasswordState.NEW_CONFIRM) {
            if (md5Pass.equals(this.state.getPassword())) {
                // Only a matching second entry overwrites the stored hash. On a mismatch the state
                // stays NEW_CONFIRM and keeps the held hash, so only the confirmation is
                // re-entered.
                SPManager.getInstance().putString(myCurrentPwd, md5Pass);
                presenter.getDataManager().clearAll();
                finish();
                // The success toast is posted 500 ms after finish(), through a Handler on the
                // calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast("密码修改成功");
                    }
                }, 500);
            } else {
                showToast("两次输入的密码不一致");
                codeView.kO5();
            }
        } else if (this.state.getState() == PasswordState.CLOSE_VERIFY) {
            String pwd2 = SPManager.getInstance().getString(myCurrentPwd);
            if (md5Pass.equals(pwd2)) {
                // Closing replaces the stored hash with an empty string, disables tracking and
                // clears the setting value before finishing.
                SPManager.getInstance().putString(myCurrentPwd, "");//置空密码
                codeView.kO5();
                //关闭青少年模式
                presenter.setTrackingEnabled(false);
                presenter.getDataManager().setSettingValue("");
                finish();
            } else {
                showToast("密码错误请重新输入");
                codeView.kO5();
            }
        }
    }

    /**
     * Compares the confirmation hash with the one setPwd held. On a match it saves the hash under
     * the user key, enables tracking, clears the data manager, finishes, and toasts 500 ms later.
     * On a mismatch the state stays SETUP_CONFIRM and keeps the first hash.
     */
    public void verifyAndSave(String md5Pass, String myCurrentPwd) {
        if (md5Pass.equals(this.state.getPassword())) {
            SPManager.getInstance().putString(myCurrentPwd, md5Pass);
            presenter.setTrackingEnabled(true);
            presenter.getDataManager().clearAll();
            finish();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast("密码设置成功，青少年模式已开启");
                }
            }, 500);
        } else {
            showToast("两次输入的密码不一致");
            codeView.kO5();
        }
    }
}
