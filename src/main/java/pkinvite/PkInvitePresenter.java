/*
 * Lists the live rooms a host may invite to a PK, and sends the invite. Paging and searching both
 * fill the same rooms list that the adapter reads, and both leave out the current user's own room.
 * pageInfo holds the last page answer and decides whether more pages exist. A search replaces the
 * list with at most one room and resets pageInfo. invite asks the server for a fight with the
 * chosen room's host and passes the result, or its error reason, to the view.
 */
package pkinvite;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.Room;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/**
 * PK candidates: the other hosts who are live now, page by page, or the one room a search finds.
 * Inviting one asks the server for a fight with that host.
 */
public class PkInvitePresenter extends BaseAppPresenter {
    public static final int TYPE_INVITE = 0;

    public PkInviteView view;
    public LiveRoomApi api;
    public LiveRoomP pageInfo = new LiveRoomP();
    public final List<Room> rooms = new ArrayList<>();

    public PkInvitePresenter(PkInviteView view) {
        this.view = view;
        this.api = ApiProvider.getLiveRoomApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void loadFirstPage() {
        pageInfo = new LiveRoomP();
        api.requestLiveEnter(pageInfo, pageCallback);
    }

    public void loadMore() {
        // After the final page nothing is requested; the view is still told whether the list is
        // empty.
        if (pageInfo.isLastPaged()) {
            view.onDataLoaded(rooms.isEmpty());
        } else {
            api.requestLiveEnter(pageInfo, pageCallback);
        }
    }

    public RequestDataCallback<LiveRoomP> pageCallback = new RequestDataCallback<LiveRoomP>(this) {
        @Override
        public void dataCallback(LiveRoomP result) {
            // The view's loading ends before the answer is checked, so failed answers end it too.
            view.requestDataFinish();
            if (!checkCallbackData(result, true) || !result.isSuccess()) {
                return;
            }
            // The list is cleared only when the page state before this answer held no rooms, such
            // as after the reset in loadFirstPage or search; otherwise the answer is appended.
            if (pageInfo.getRooms() == null) {
                rooms.clear();
            }
            // The answer becomes the page state, so the next loadMore continues from it.
            pageInfo = result;
            if (result.getRooms() != null) {
                for (Room room : result.getRooms()) {
                    // The host's own room is no candidate.
                    if (!isCurrentUser(room.getUser_id())) {
                        rooms.add(room);
                    }
                }
            }
            view.onDataLoaded(rooms.isEmpty());
        }
    };

    /** Finds the live room by its number or its host's id; an empty key lists every room again. */
    public void search(String key) {
        if (key == null || key.trim().isEmpty()) {
            loadFirstPage();
            return;
        }
        api.requestLiveSearch(key.trim(), new RequestDataCallback<Room>(this) {
            @Override
            public void dataCallback(Room result) {
                rooms.clear();
                pageInfo = new LiveRoomP();
                // A found room counts only when the answer succeeded, has a positive id and is not
                // the current user's; otherwise the list shows empty.
                if (result != null && result.isSuccess() && result.getId() > 0 && !isCurrentUser(result.getUser_id())) {
                    rooms.add(result);
                }
                view.onDataLoaded(rooms.isEmpty());
            }
        });
    }

    public void invite(int position) {
        Room room = getRoom(position);
        if (room == null) {
            return;
        }
        // Only the invited host's user id is sent, as a string, together with the invite type.
        api.requestLiveFight(null, TYPE_INVITE, String.valueOf(room.getUser_id()), new RequestDataCallback<LiveFight>(this) {
            @Override
            public void dataCallback(LiveFight result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    view.onInvited(result);
                } else {
                    view.showNotice(result.getError_reason());
                }
            }
        });
    }

    public BaseProtocol getPageInfo() {
        return pageInfo;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    public Room getRoom(int position) {
        // Out-of-range positions give null, which invite treats as nothing to do.
        return position < 0 || position >= rooms.size() ? null : rooms.get(position);
    }
}
