/*
 * Drives the host's end-of-live page with two requests: loadRoom fetches the ended room and hands
 * it to the view, and requestData fetches the room's total contribution ranking into the user list
 * that FinishLiveAdapter reads. loadRoom has to run first, because it is what sets roomId, which
 * the ranking request sends. A reply that fails the check or does not report success leaves the
 * previous room and users untouched.
 */
package finishlive;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import ranking.RankingPresenter;

/**
 * The host's end-of-live summary: the ended room's figures, and who gave in it (its total
 * contribution ranking).
 */
public class FinishLivePresenter extends BaseAppPresenter {
    public FinishLiveView view;
    public LiveRoomApi api;
    public String roomId;
    public Room room;
    /**
     * Final and refilled in place, so the adapter, which keeps no copy, sees each new result.
     */
    public final List<User> users = new ArrayList<>();

    public FinishLivePresenter(FinishLiveView view) {
        this.view = view;
        this.api = ApiProvider.getLiveRoomApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void loadRoom(String roomId) {
        this.roomId = roomId;
        api.requestLiveRoom(roomId, null, new RequestDataCallback<Room>(this) {
            @Override
            public void dataCallback(Room result) {
                // Only a reply that passes the check and reports success replaces room and reaches
                // the view.
                if (checkCallbackData(result, true) && result.isSuccess()) {
                    room = result;
                    view.showRoom(result);
                }
            }
        });
    }

    public void requestData() {
        api.requestLiveBadgeUsers(roomId, RankingPresenter.TYPE_TOTAL, new UserListP(), new RequestDataCallback<UserListP>(this) {
            @Override
            public void dataCallback(UserListP result) {
                // Called before any check, so the view hears that the request finished whether or
                // not it succeeded.
                view.requestDataFinish();
                if (checkCallbackData(result, false) && result.isSuccess()) {
                    // Clearing first makes a repeated request replace the list instead of
                    // appending; a success with null users leaves it empty.
                    users.clear();
                    if (result.getUsers() != null) {
                        users.addAll(result.getUsers());
                    }
                    // An empty list passes true, which hides the contributors' title.
                    view.updateContributeTitle(users.isEmpty());
                }
            }
        });
    }

    public List<User> getUsers() {
        return users;
    }
}
