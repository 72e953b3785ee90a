package familylist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.List;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;
import mvp.BaseView;

/**
 * The family square: the user's own family, the banners, the square's tabs, creating a family and
 * searching one by name.
 */
public class FamilyListPresenter extends BaseAppPresenter {
    /** The list type the stand-in and the server search names under. */
    public static final String TYPE_SEARCH = "search";

    public FamilyListView view;
    public FamilyApi familyApi;
    /** The user's own family, null when the user has none (or it is not loaded yet). */
    public Family family;
    /** The id of the family last shown, to tell when the user joined or left one. */
    public int shownFamilyId = -1;

    public FamilyListPresenter(FamilyListView view) {
        this.view = view;
        familyApi = ApiProvider.getFamilyApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public Family getFamily() {
        return family;
    }

    /** Loads the user's own family: its card, or the create entry when there is none. */
    public void refreshFamily() {
        familyApi.requestFamilyHome(new RequestDataCallback<Family>() {
            @Override
            public void dataCallback(Family result) {
                if (result == null || !result.isErrorNone()) {
                    return;
                }
                family = result.getId() > 0 ? result : null;
                int id = family == null ? 0 : family.getId();
                if (shownFamilyId != -1 && shownFamilyId != id) {
                    view.refreshUserInfo();
                }
                shownFamilyId = id;
                if (family == null) {
                    view.showCreateEntry();
                } else {
                    view.showFamily(family);
                }
            }
        });
    }

    /** Fetches the signed-in user again, after the user joined or left a family. */
    public void refreshUser() {
        ApiProvider.getServerApi().fetchCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (user != null && user.isErrorNone()) {
                    com.app.model.BaseRuntimeData.getInstance().setUser(user);
                }
            }
        });
    }

    public void loadBanner(final String type) {
        ApiProvider.getConfigApi().loadBanners(type, new RequestDataCallback<BannerListP>() {
            @Override
            public void dataCallback(BannerListP result) {
                view.showBanners(result == null || !result.isErrorNone() ? null : result.getBanners(), type);
            }
        });
    }

    /** Loads the square's tabs. */
    public void loadFamilies() {
        familyApi.requestFamilyList(null, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                view.showFamilyList(result == null || !result.isErrorNone() ? null : result);
            }
        });
    }

    public void createFamily() {
        getRouter().openCreateFamily();
    }

    /** Looks a family up by name: opens the one found, or says that none has that name. */
    public void search(String text) {
        final String name = text == null ? "" : text.trim();
        if (name.isEmpty()) {
            view.showToast("请输入家族名称");
            return;
        }
        view.showProgress();
        familyApi.requestFamilyListByName(name, TYPE_SEARCH, null, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                view.hideProgress();
                if (!checkCallbackData(result, true)) {
                    return;
                }
                List<Family> found = result.getFamilies();
                if (found == null || found.isEmpty()) {
                    view.showToast("没有找到该家族");
                    return;
                }
                getRouter().openFamilyDetail(String.valueOf(found.get(0).getId()));
            }
        });
    }
}
