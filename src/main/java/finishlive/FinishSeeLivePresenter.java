/*
 * Runs the viewer's end-of-live page. loadRoomInfo fetches the ended room, using param as the
 * first argument of requestLiveRoom, and keeps it in room, which toggleFollow and getUser read.
 * changeBatch fetches a page of live rooms into roomList, which getRoom and getRoomList expose to
 * the list. A network answer reaches the view only when checkCallbackData and isSuccess both pass.
 * setParam must run before loadRoomInfo, and following or reading the host does nothing until that
 * load has succeeded.
 */
package finishlive;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/**
 * The viewer's end-of-live page: the host's card with follow, and a batch of rooms that are live
 * now; "change batch" shows the next page of them, after the last page the first again.
 */
public class FinishSeeLivePresenter extends BaseAppPresenter {
    public FinishSeeLiveView view;
    public LiveRoomApi api;
    public String param;
    public Room room;
    /**
     * Holds the latest page of live rooms; it starts with an empty list so that getRoom and
     * changeBatch can read it before any answer arrives.
     */
    public LiveRoomP roomList = new LiveRoomP();

    public FinishSeeLivePresenter(FinishSeeLiveView view) {
        this.view = view;
        this.api = ApiProvider.getLiveRoomApi();
        roomList.setRooms(new ArrayList<>());
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void loadRoomInfo() {
        // Uses whatever setParam stored; calling this before setParam sends null.
        api.requestLiveRoom(param, null, new RequestDataCallback<Room>(this) {
            @Override
            public void dataCallback(Room result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    // Kept only on success, so toggleFollow and getUser stay no-ops until a room
                    // has loaded.
                    room = result;
                    view.showRoomInfo(result);
                }
            }
        });
    }

    public void changeBatch() {
        LiveRoomP next = new LiveRoomP();
        next.setRooms(new ArrayList<>());
        // The page to ask for is taken from the previous answer and restarts at 0 when that answer
        // was the last page; the first call reads the default page of the empty LiveRoomP built in
        // the constructor.
        next.setCurrent_page(roomList.isLastPaged() ? 0 : roomList.getCurrent_page());
        api.requestLiveEnter(next, new RequestDataCallback<LiveRoomP>(this) {
            @Override
            public void dataCallback(LiveRoomP result) {
                // Called before the checks, so the view ends its loading state on failed answers
                // too.
                view.requestDataFinish();
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    // A null room list is replaced with an empty one, so the isEmpty call below
                    // and getRoom never hit null.
                    if (result.getRooms() == null) {
                        result.setRooms(new ArrayList<>());
                    }
                    // The old page is replaced only on success; after a failed answer the previous
                    // batch and its page stay.
                    roomList = result;
                    view.setEmptyVisible(result.getRooms().isEmpty());
                }
            }
        });
    }

    /** Follows the host, or stops following when already following; the card shows the answer. */
    public void toggleFollow() {
        if (room == null) {
            return;
        }
        ApiProvider.getServerApi().requestFollow(String.valueOf(room.getUser_id()), new RequestDataCallback<BaseProtocol>(this) {
            @Override
            public void dataCallback(BaseProtocol result) {
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    // The local flag is flipped only after the server accepts, so the card never
                    // shows a state the server refused.
                    room.setFollowing(!room.isFollowing());
                    view.updateFollowState(room.isFollowing());
                }
            }
        });
    }

    /** The ended live's host. */
    public User getUser() {
        if (room == null) {
            return null;
        }
        User user = new User();
        user.setUser_id(room.getUser_id());
        user.setNickname(room.getNickname());
        user.setAvatar_url(room.getAvatar_url());
        return user;
    }

    public Room getRoom(int pos) {
        // Returns null for any position outside the current batch, for example pos 5 when the
        // batch holds 5 rooms.
        if (pos < 0 || roomList.getRooms() == null || pos >= roomList.getRooms().size()) {
            return null;
        }
        return roomList.getRooms().get(pos);
    }

    public LiveRoomP getRoomList() {
        return roomList;
    }

    public RoomNavigator getRoomNavigator() {
        // A new navigator is made on each call; it keeps no state of its own.
        return new RoomNavigator();
    }

    /** Enters the live room list at its selected index. */
    public class RoomNavigator {
        public void enterRoom(LiveRoomP rooms) {
            getRouter().openLiveRoom(rooms);
        }
    }
}
