/*
 * Callbacks the list presenter drives with loaded room pages, banners and the empty state.
 */
package app.live.list;

import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Banner;

import java.util.List;

import mvp.BaseView;

public interface LiveListView extends BaseView {

    void showRoomData(LiveRoomP roomP);

    void showBanners(List<Banner> banners);

    void setEmptyVisible(boolean empty);
}
