/*
 * Screen operations that SquarePresenter calls on its results; animateMenu and openMenu reach it
 * from the menu adapter by way of the presenter.
 */
package app.square;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;
import com.bravatro.kiwi.view.LoadingTextView;

import java.util.List;

import mvp.BaseView;

/**
 * Define view operation at here
 */
public interface SquareView extends BaseView {
    void showUserList(UserListP userListP);
    void showBanners(List<Banner> banners);
    void showTopMenus(List<TabMenu> tabMenus);
    void onTelevisionsLoaded();
    void onSpeedDatingClosed(String targetId);
    /**
     * The from value is a tag chosen by the presenter, such as "close_throw_ball", that tells
     * which close notice is being shown.
     */
    void showCloseNotice(String from, String message);
    void showNewbieTaskGuide();
    void animateMenu(TabMenu tabMenu,LoadingTextView loadingTextView);
    void openMenu(TabMenu tabMenu);
}
