/*
 * Loads live rooms page by page and pushes them to a LiveListView. Each request sends the current
 * page object, and the shared callback adds the returned rooms to one running list, then keeps the
 * returned page as the paging state for the next request. The adapters read that list through
 * getRoom and getRoomList. Taps come back through onRoomSelected and onTabClick, which open
 * screens through the data manager.
 */
package app.live.list;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.TabMenu;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.json.JsonUtil;
import mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public class LiveListPresenter extends BaseAppPresenter {

    private LiveListView view;
    private LiveRoomApi service;
    /**
     * Every room loaded since the last reload, in arrival order. The room adapter reads this same
     * list.
     */
    private List<Room> rooms;
    /**
     * The last page returned, which is sent back with the next request. Null rooms on it marks a
     * fresh start.
     */
    private LiveRoomP roomPage;


    public LiveListPresenter(LiveListView view) {
        this.view = view;
        this.service = ApiProvider.getLiveRoomApi();
        rooms = new ArrayList<>();
        roomPage = new LiveRoomP();
        rooms = new ArrayList<>();
    }

    public void reload() {
        // Null rooms tells the callback to clear the list before adding this first page.
        roomPage.setRooms(null);
        service.requestLiveEnter(roomPage, roomCallback);
    }

    public void loadMore() {

        // After the last page has arrived, no request is sent and the view is only told to stop
        // loading.
        if (roomPage.isLastPaged()) {
            view.requestDataFinish();
        } else if (roomPage != null) {
            service.requestLiveEnter(roomPage, roomCallback);
        }
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    private RequestDataCallback<LiveRoomP> roomCallback = new RequestDataCallback<LiveRoomP>(this) {
        @Override
        public void dataCallback(LiveRoomP result) {
            // Runs before any check, so the view's loading state also ends on failures.
            view.requestDataFinish();
            if (LiveListPresenter.this.checkCallbackData(result, false)) {
                if (result.isSuccess()) {
                    // Must read the old page here, before roomPage is replaced below. After a
                    // reload its rooms are null, so the list restarts.
                    if (roomPage.getRooms() == null) {
                        rooms.clear();
                    }
                    rooms.addAll(result.getRooms());
                    view.showRoomData(result);
                    // The returned page becomes the state the next loadMore sends.
                    roomPage = result;

                    view.showBanners(result.getBanners());
                    view.setEmptyVisible(rooms.isEmpty());

                }
            } else {
                // Shown when checkCallbackData rejects a result; no answer at all has no reason to show.
                if (result != null) {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    public void onTabClick(TabMenu tabMenu) {
        getDataManager().openLiveList(tabMenu);
    }

    public void onRoomSelected(int position) {
        Room room = getRoom(position);
        if (room == null || rooms == null || rooms.size() == 0) {
            return;
        }
        //传递 rooms 及 当前下标
        LiveRoomP roomP = new LiveRoomP();
        roomP.setSelectIndex(position);
        roomP.setRooms(rooms);


        roomP = JsonUtil.parseObject(
                JsonUtil.toJSONString(roomP), LiveRoomP.class
        );

        getDataManager().openLiveRoom(roomP);
    }

    public LiveRoomP getData() {
        return roomPage;
    }

    public List<Room> getRoomList() {
        return rooms;
    }

    public Room getRoom(int position) {
        // With 5 rooms, for example, positions 5 and -1 both return null instead of throwing.
        if (rooms == null || rooms.size() <= position || position < 0) {
            return null;
        }
        return rooms.get(position);

    }
}
