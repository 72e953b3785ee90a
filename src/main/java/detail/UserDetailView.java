package detail;

import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.User;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import mvp.BaseView;

/**
 * A user's profile page as its presenter sees it; a pull on the page loads the user again.
 */
public interface UserDetailView extends BaseView, OnRefreshListener {
    void bindUserInfo(User user);

    /** The gifts changed (one was sent): the gift panel loads again. */
    void refreshGifts();

    void bindFollow(User user);

    /** The "more" menu, with the feed-seal status (1 sealed, 0 not, -1 not offered). */
    void showActionMenu(int status);

    void showDynamics(List<Dynamic> dynamics, int dynamicNum);

    /** The greeting (monologue) to send the user. */
    void showHeartMenu(String monologue);

    void bindNames(User user);

    /** The call menu's buttons (video, audio). */
    void showDialogButtons(AbilitiesP response);

    /** The voice intro was liked: its new like count. */
    void showLikeCount(String data);
}
