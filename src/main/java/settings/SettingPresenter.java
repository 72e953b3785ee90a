/*
 * Presenter bound to an ExtendedSettingView that sends a tracking switch state to the server API.
 */
package settings;

import com.app.model.net.RequestDataCallback;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import mvp.BaseView;

public class SettingPresenter extends BaseAppPresenter{

    public ExtendedSettingView view;

    public SettingPresenter(ExtendedSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        // Returns the view given to the constructor unchanged, including null.
        return view;
    }

    /**
     *@Description 上传开关状态
     */
    public void setTrackingEnabled(boolean enabled){
        // true is sent as "1" and false as "0", as a string; the call passes a bare callback.
        int value = enabled ? 1 : 0;
        ApiProvider.getServerApi().updateSwitch(value + "", new RequestDataCallback<>());
    }

}
