package recommendlist;

import com.app.model.protocol.UserListP;
import com.app.util.SPManager;

import app.view.BaseView;
import wholookmemvp.UserPagePresenter;

/**
 * The users of one video dating tab, paged from the tab's url. A first page's answer says until
 * when the list holds (expired_at); a list kept elsewhere (preloaded or restored) can be shown
 * as it is.
 */
public class RecommendPresenter extends UserPagePresenter {
    /** The recommend category, for a tab the server did not name. */
    public static final String DEFAULT_URL = "/api/user_search/video_category/1";
    public static final String GUIDE_KEY = "p2p_video_guide";

    public final RecommendView view;

    public RecommendPresenter(RecommendView view) {
        super(DEFAULT_URL);
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setUrl(String url) {
        path = url;
    }

    public void loadData() {
        getFirstPage();
    }

    public void loadMore() {
        getNextPage();
    }

    /** The paging of the list shown. */
    public UserListP getPageInfo() {
        return userListP;
    }

    @Override
    protected void onPage(UserListP answer) {
        if (answer != null && answer.isErrorNone() && answer.getCurrent_page() <= 1) {
            expiredAt = answer.getExpired_at();
        }
        view.requestDataFinish();
        view.onDataLoaded(users.isEmpty());
    }

    /** Shows a list loaded before; one that carries an expiry time sets it. */
    public void showUserList(UserListP p) {
        users.clear();
        if (p.getUsers() != null) {
            users.addAll(p.getUsers());
        }
        userListP = p;
        if (p.getExpired_at() > 0) {
            expiredAt = p.getExpired_at();
        }
        view.onDataLoaded(users.isEmpty());
    }

    /** Whether the current user has yet to see the page's guide. */
    public boolean isGuideEnabled() {
        return SPManager.getInstance().getUserIdBoolean(GUIDE_KEY, true);
    }

    public void setGuideShown(boolean enabled) {
        SPManager.getInstance().putUserIdBoolean(GUIDE_KEY, enabled);
    }
}
