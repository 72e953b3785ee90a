package c.y.l.m.nearby;

import app.api.ApiProvider;
import mvp.BaseView;
import c.y.l.m.recommend.RecommendCyFragment;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.TabMenu;

/**
 * The home tab's "nearby" page: the recommend page's list, filled with every user the server
 * lists for the area.
 */
public class NearbyCylFragment extends RecommendCyFragment {
    public NearbyCylFragment() {
    }

    public NearbyCylFragment(TabMenu tab, BaseView host) {
        super(tab, host);
    }

    @Override
    public void load(RequestDataCallback<UserListP> callback) {
        ApiProvider.getUserListApi().loadUserListAll(callback);
    }
}
