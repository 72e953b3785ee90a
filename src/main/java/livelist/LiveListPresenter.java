package livelist;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.json.JsonUtil;
import mvp.BaseView;

/**
 * One tab of the live list: loads the tab's rooms page by page (a first page replaces the list,
 * later pages add to it), its banners and, for a tab with no rooms, the recommended rooms. A list
 * that was hidden longer than EXPIRE_MS counts as expired and is loaded again when shown.
 */
public class LiveListPresenter extends BaseAppPresenter {
    public static final long EXPIRE_MS = 5 * 60 * 1000;

    private final LiveListView view;
    private final List<Room> rooms = new ArrayList<>();
    private final List<Room> recommendRooms = new ArrayList<>();
    private String tabUrl;
    /** The last page answered; null before the first. */
    private LiveRoomP page;
    private long loadedAt;
    private long pausedAt;

    public LiveListPresenter(LiveListView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }

    /** The first page again. */
    public void loadData() {
        ApiProvider.getLiveRoomApi().requestLiveRooms(tabUrl, null, new PageCallback(true));
    }

    public void reload() {
        loadData();
    }

    /** The page after the last one, or the end of the load when that was the last page. */
    public void loadMore() {
        if (page == null || page.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        ApiProvider.getLiveRoomApi().requestLiveRooms(tabUrl, page, new PageCallback(false));
    }

    /** A cached answer shown as the first page. */
    public void loadCache(LiveRoomP cache) {
        show(cache, true);
    }

    private class PageCallback extends RequestDataCallback<LiveRoomP> {
        private final boolean first;

        PageCallback(boolean first) {
            super(LiveListPresenter.this);
            this.first = first;
        }

        @Override
        public void dataCallback(LiveRoomP result) {
            view.requestDataFinish();
            if (checkCallbackData(result, true) && result.isSuccess()) {
                show(result, first);
            }
        }
    }

    private void show(LiveRoomP result, boolean first) {
        if (first) {
            rooms.clear();
            view.showTabs(result.getTabs());
            view.showBanners(result.getBanners());
        }
        if (result.getRooms() != null) {
            rooms.addAll(result.getRooms());
        }
        recommendRooms.clear();
        if (result.getRecommend_rooms() != null) {
            recommendRooms.addAll(result.getRecommend_rooms());
        }
        page = result;
        loadedAt = System.currentTimeMillis();
        pausedAt = 0;
        view.showRooms(rooms);
    }

    /** The page went out of sight. */
    public void pause() {
        pausedAt = System.currentTimeMillis();
    }

    /** Loaded once, then out of sight for longer than EXPIRE_MS. */
    public boolean isExpired() {
        return loadedAt > 0 && pausedAt > 0 && System.currentTimeMillis() - pausedAt > EXPIRE_MS;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public List<Room> getRecommendRooms() {
        return recommendRooms;
    }

    public Room getRoomAt(int position) {
        return position >= 0 && position < rooms.size() ? rooms.get(position) : null;
    }

    public Room getRecommendRoomAt(int position) {
        return position >= 0 && position < recommendRooms.size() ? recommendRooms.get(position) : null;
    }

    /** Enters the room: the room page gets the list (titles left out) and the room's index in it. */
    public void onRoomSelected(List<Room> list, int position) {
        Room selected = position >= 0 && position < list.size() ? list.get(position) : null;
        if (selected == null || selected.isTitle()) {
            return;
        }
        List<Room> enterable = new ArrayList<>();
        for (Room room : list) {
            if (!room.isTitle()) {
                enterable.add(room);
            }
        }
        LiveRoomP roomP = new LiveRoomP();
        roomP.setRooms(enterable);
        roomP.setSelectIndex(enterable.indexOf(selected));
        // A copy, so the room page does not share this list.
        getDataManager().openLiveRoom(JsonUtil.parseObject(JsonUtil.toJSONString(roomP), LiveRoomP.class));
    }
}
