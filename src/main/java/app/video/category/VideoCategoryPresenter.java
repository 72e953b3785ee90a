package app.video.category;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/** Loads the video dating page's banners and its categories of users. */
public class VideoCategoryPresenter extends BaseAppPresenter {
    /** The banners' place on the server. */
    public static final String BANNER_TYPE = "p2pvideo";
    /** The categories: the tabs, each with its list's url, and the selected tab's first page. */
    public static final String CATEGORIES_URL = "/api/user_search/video_categories";

    public final VideoCategoryView view;

    public VideoCategoryPresenter(VideoCategoryView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void loadBanners() {
        ApiProvider.getConfigApi().loadBanners(BANNER_TYPE, new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                view.showBanners(result == null || !result.isErrorNone() ? null : result.getBanners());
            }
        });
    }

    public void loadUserList() {
        ApiProvider.getUserListApi().loadUserListByKey(CATEGORIES_URL, null, new RequestDataCallback<UserListP>() {
            @Override
            public void dataCallback(UserListP result) {
                view.showUserList(checkCallbackData(result, true) && result.isErrorNone() ? result : null);
            }
        });
    }
}
