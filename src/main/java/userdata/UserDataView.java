package userdata;

import app.view.BaseView;

/**
 * The user data tab (UserDataCylFragment) as its presenter sees it.
 */
public interface UserDataView extends BaseView {
}
