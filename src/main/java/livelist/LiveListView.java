package livelist;

import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import mvp.BaseView;

/**
 * One tab of the live list: what its presenter shows after each answer.
 */
public interface LiveListView extends BaseView {
    void showTabs(List<TabMenu> tabMenus);

    void showRooms(List<Room> rooms);

    void showBanners(List<Banner> banners);
}
