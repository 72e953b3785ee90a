package yuanfen;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.SpeedDating;
import com.app.model.protocol.bean.User;

import org.greenrobot.eventbus.EventBus;

import mvp.BaseView;

/**
 * The review build's home tab: its banners, the user list whose tabs build the pages, and closing
 * a throw-ball or speed-dating session the user was asked about.
 */
public class YuanFenPresenter extends BaseAppPresenter {
    /** Whether the tab is shown; shared by every instance, as the tab clears it when hidden. */
    public static boolean visible = true;

    public final YuanFenView view;
    /** The action that closes the throw-ball session the user was asked about. */
    public String closeType = "close";

    public YuanFenPresenter(YuanFenView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public User getUserConfig() {
        return getCurrentUser();
    }

    public String getCloseType() {
        return closeType;
    }

    /** Loads the banners again (on first show and on each pull to refresh). */
    public void reload() {
        visible = true;
        ApiProvider.getConfigApi().loadBannerList(new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP p) {
                if (checkCallbackData(p, false)) {
                    if (p.getError() == 0) {
                        view.setBanners(p.getBanners());
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public void loadUserList() {
        ApiProvider.getUserListApi().loadUserListDefault(new RequestDataCallback<UserListP>(false, true, this) {
            @Override
            public void dataCallback(UserListP p) {
                view.onUserListLoaded(p);
                view.requestDataFinish();
            }
        });
    }

    /** Closes the throw-ball session; 21 stops the matching animation, 6 resets the match texts. */
    public void closeFunction(String action) {
        ApiProvider.getDialogApi().closeDialogRequest(action, new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol p) {
                if (checkCallbackData(p, false)) {
                    EventBus.getDefault().post(p.isErrorNone() ? 21 : 6);
                }
            }
        });
    }

    /** Closes the speed-dating session of the given type ("video" or "voice"). */
    public void closeSpeed(String type) {
        ApiProvider.getDialogApi().loadSpeedDating(type, "close", new RequestDataCallback<SpeedDating>(false, true) {
            @Override
            public void dataCallback(SpeedDating p) {
                view.requestDataFinish();
                if (checkCallbackData(p, true) && p.getError() != 0) {
                    view.showToast(p.getError_reason());
                }
            }
        });
    }
}
