package familylist;

import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * The family square as its presenter sees it: the user's own family (or the create entry), the
 * banners, and the tabs of family lists.
 */
public interface FamilyListView extends BaseView {
    void showFamily(Family family);

    /** The user joined or left a family since the page last looked. */
    void refreshUserInfo();

    /** The user has no family: the create entry shows. */
    void showCreateEntry();

    void showBanners(List<Banner> banners, String type);

    /** The square's tabs arrived (null when they could not be loaded). */
    void showFamilyList(FamilyListP p);

    void reInitFragments(List<TabMenu> tabs);
}
