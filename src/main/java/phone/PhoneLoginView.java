package phone;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

/**
 * The phone login screen as its presenter sees it.
 */
public interface PhoneLoginView extends BaseView {
    void onLoginSuccess(User user);

    /** The code could not be sent: the send button is usable again at once. */
    void resetCountDown();

    void showSendCodeSuccess();
}
