/*
 * Callbacks the security presenter uses for navigation and refresh.
 */
package app.account.security;

import com.app.model.protocol.bean.Menu;

import mvp.BaseView;

public interface SecurityView extends BaseView {
    void navigateToMenu(Menu menu);

    void onUserUpdated();

}
