/*
 * Pages through the users the current user visited, using UserPagePresenter. After each page it
 * tells the view that loading has finished and whether the list is empty.
 */
package seenwhomvp;

import com.app.model.protocol.UserListP;

import app.view.BaseView;
import wholookmemvp.UserPagePresenter;

/** The users whose profiles the current user viewed, newest first. */
public class SeenWhoPresenter extends UserPagePresenter {
    public final SeenWhoView view;

    public SeenWhoPresenter(SeenWhoView view) {
        super("/api/users/visited");
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    @Override
    protected void onPage(UserListP answer) {
        view.requestDataFinish();
        view.updateView(getUsers().isEmpty(), -1);
    }

    public void openUser(int position) {
        // The position is an index into getUsers, as passed by the adapter's row tap.
        getRouter().openUserProfile(getUser(position).getId());
    }
}
