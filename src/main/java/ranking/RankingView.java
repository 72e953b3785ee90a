/*
 * View callbacks for the ranking list: toggling the empty state and opening a user's details.
 */
package ranking;

import com.app.model.protocol.bean.User;

import app.view.BaseView;

public interface RankingView extends BaseView {

	void setEmptyState(boolean b);

	void showUserDetail(User user);
}
