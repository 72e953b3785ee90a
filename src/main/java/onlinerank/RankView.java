package onlinerank;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

/**
 * A voice room's user list (online users, or a fortune or charm rank) as its presenter drives it.
 */
public interface RankView extends BaseView {
    void notifyDataChanged(boolean loadMore);

    void onUserSelected(User user);
}
