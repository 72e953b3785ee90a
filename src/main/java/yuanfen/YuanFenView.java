package yuanfen;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * The review build's home tab (YuanFenCylTabFragmentAuth) as its presenter drives it.
 */
public interface YuanFenView extends BaseView {
    void onUserListLoaded(UserListP userListP);

    void setBanners(List<Banner> banners);

    void reInitFragments(List<TabMenu> menus);

    /** title names what the question closes, for example "close_throw_ball". */
    void showConfirmDialog(String title, String msg);

    void clearNewbieTaskGuide();
}
