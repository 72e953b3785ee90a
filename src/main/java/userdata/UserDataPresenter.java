package userdata;

import app.base.BasePresenter;
import app.view.BaseView;

/**
 * The presenter of the user data tab: the tab reaches the router and the app controller
 * through it.
 */
public class UserDataPresenter extends BasePresenter {
    public final UserDataView view;

    public UserDataPresenter(UserDataView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }
}
