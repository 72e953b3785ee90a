/*
 * Saves one on/off user setting per call by sending it to the server as a single-entry map, with
 * "1" for on and "0" for off. The response is reported back to the view as success or failure
 * along with the same key and flag.
 */
package usersetting;

import android.text.TextUtils;

import app.api.ApiProvider;
import app.api.ServerApi;
import app.base.BaseAppPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.Hashtable;

import mvp.BaseView;

public class UserSettingPresenter extends BaseAppPresenter {

    public UserSettingView view;
    public ServerApi userApi;
    /**
     * Created on first use and then cleared on each call, so only the latest key is sent; calls
     * made before an earlier response arrives share this same map.
     */
    public Hashtable<String, String> settings;

    public UserSettingPresenter(UserSettingView view) {
        super();
        this.view = view;
        userApi = ApiProvider.getServerApi();
    }

    public void saveSetting(final String key, final boolean isOpen) {
        if (settings == null)
            settings = new Hashtable<>();
        else
            settings.clear();
        settings.put(key, isOpen ? "1" : "0");
        userApi.updateUserWithParams(settings, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (checkCallbackData(user, true)) {
                    // Any error reason is shown as a toast, even when the result also reports
                    // success.
                    if (!TextUtils.isEmpty(user.getError_reason())) {
                        view.showToast(user.getError_reason());
                    }
                    if (user.isSuccess()) {
                        view.onSettingSaved(key, isOpen);
                    } else {
                        view.onSettingFailed(key, isOpen);
                    }
                } else {
                    // A result rejected by checkCallbackData is also reported as a failure, so
                    // every outcome of this callback reaches either onSettingSaved or
                    // onSettingFailed.
                    view.onSettingFailed(key, isOpen);
                }
            }
        });
    }

    @Override
    public BaseView getIView() {
        return view;
    }
}
