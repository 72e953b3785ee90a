/*
 * Backs the account-security screen: it holds the SecurityView and a ServerApi taken from
 * ApiProvider when constructed. Profile edits go to updateUserProfile asynchronously, and the
 * reply updates the cached current user and then notifies the view. Menu taps are passed straight
 * to the view for navigation.
 */
package app.account.security;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

import app.api.ServerApi;

import app.api.ApiProvider;

import app.base.BaseAppPresenter;

import mvp.BaseView;

public class SecurityPresenter extends BaseAppPresenter {

    public SecurityView view;

    public ServerApi userRepository;

    public SecurityPresenter(SecurityView view) {
        this.view = view;
        this.userRepository = ApiProvider.getServerApi();
    }

    public void updateUser(String key, String value, String extraString) {
        userRepository.updateUserProfile(key, value, extraString, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                // Once checkCallbackData accepts the reply, its error_reason is toasted even when
                // it failed. On success only the weixin nickname is copied into the current user
                // before the view refreshes.
                if (checkCallbackData(user, true)) {
                    view.showToast(user.getError_reason());
                    if (user.isSuccess()) {
                        getCurrentUser().setWeixin_nickname(user.getWeixin_nickname());
                        view.onUserUpdated();
                    }
                }
            }
        });
    }

    @Override
    public BaseView getIView() {
        return this.view;
    }

    public void onMenuClick(Menu menu) {
        view.navigateToMenu(menu);
    }
}
