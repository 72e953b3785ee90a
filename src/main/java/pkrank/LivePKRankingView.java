package pkrank;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

/** The PK contribution ranking of the two sides. */
public interface LivePKRankingView extends BaseView {
    void setEmptyVisible(boolean show);

    void showUserCard(User user);
}
