/*
 * Drives the phone sign-in screen through the server API. sendVerificationCode asks for a login
 * SMS code and tells the view either that it was sent or to reset its countdown. login trades the
 * number and code for a user, and updateUser hands that user to the router as the signed-in one
 * before telling the view.
 */
package phone;

import android.app.Activity;
import android.app.AlertDialog;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/**
 * Sends the sign-in code to a phone number and signs in with the number and the code.
 */
public class PhoneLoginPresenter extends BaseAppPresenter {
    public final PhoneLoginView view;

    public PhoneLoginPresenter(PhoneLoginView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void sendVerificationCode(String phone) {
        ApiProvider.getServerApi().requestSmsToken(phone, "login", "", new RequestDataCallback<SmsToken>(this) {
            @Override
            public void dataCallback(SmsToken token) {
                // A missing or rejected answer resets the countdown, so the user can ask for a
                // code again at once.
                if (!checkCallbackData(token, true)) {
                    view.resetCountDown();
                    return;
                }
                if (token.isErrorNone()) {
                    view.showSendCodeSuccess();
                } else {
                    view.resetCountDown();
                }
            }
        });
    }

    public void login(String phone, String code) {
        ApiProvider.getServerApi().loadUserByPhone(phone, code, "", new RequestDataCallback<User>(true, true, this) {
            @Override
            public void dataCallback(User user) {
                // Only a successful answer signs in; a failed one makes no call to the view here.
                if (checkCallbackData(user, true) && user.isErrorNone()) {
                    updateUser(user);
                }
            }
        });
    }

    /** Keeps the user as the signed-in one and tells the screen. */
    public void updateUser(User user) {
        if (user == null) {
            return;
        }
        // The router is told first, so the user is already signed in when the screen reacts.
        getRouter().signIn(user);
        view.onLoginSuccess(user);
    }

    public User getUser() {
        return getCurrentUser();
    }

    public void showBannedTip(String title, String content) {
        Activity activity = getAppController().getCurrentActivity();
        // The dialog is shown only on an activity that is still open.
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle(title).setMessage(content).setPositiveButton("OK", null).show();
        }
    }

    public Class getHomeActivity() {
        return getMainActivityClass();
    }
}
