/*
 * Loads pages of a live room ranking for a room and ranking type, merging them into one list that
 * RankingAdapter reads through getUsers3. Both refresh and loadMore send the current paging state,
 * userList, and one shared callback. That callback replaces the paging state with each response
 * and appends the response's users. roomId and type must be set before either request.
 */
package ranking;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public class RankingPresenter extends BaseAppPresenter {
    

    /**
     * Values for the type field. These constants are public and not final.
     */
    public static String   TYPE_TOTAL   = "total";
    public static String   TYPE_DAY     = "day";
    public static String   TYPE_WEEK     = "week";

    public RankingView    view;
    public String         roomId;
    /**
     * 总榜-天榜-周榜
     */
    public String         type;
    public LiveRoomApi api;
    /**
     * Paging state from the last successful response, sent back with each request.
     */
    public UserListP      userList;
    /**
     * Users accumulated across pages. This is the list the adapter binds.
     */
    public List<User> users;


    public RankingPresenter(RankingView view) {
        this.view = view;
        userList = new UserListP();
        users = new ArrayList<>();
        api = ApiProvider.getLiveRoomApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setRoomId (String roomId) {
        this.roomId = roomId;
    }

    public void setType (String type) {
        this.type = type;
    }

    public String getRoomId () {
        return roomId;
    }

    public String getType () {
        return type;
    }

    public UserListP getUserList () {
        return userList;
    }
    public List<User> getUsers3 () {
        return users;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载更多
     */
    public void loadMore () {
        // At the last page no request is sent, but the view is still told loading finished.
        if (userList.isLastPaged()) {
            view.requestDataFinish();
        } else {
            api.requestLiveBadgeUsers(getRoomId(),
                    type, userList, userListCallback);
        }
    }

    /**
     * 刷新
     */
    public void refresh () {
        // A null user list marks this request as a refresh, so the callback clears the accumulated
        // users first.
        userList.setUsers(null);
        api.requestLiveBadgeUsers(getRoomId(),
                type, userList, userListCallback);
    }


    public RequestDataCallback<UserListP> userListCallback   = new RequestDataCallback<UserListP>(false, true, this) {
        @Override
        public void dataCallback(UserListP userListP) {
            view.requestDataFinish();
            if (checkCallbackData(userListP, false)) {
                if (userListP.getError() == 0) {
                    // For example, the first response after refresh replaces all rows. A loadMore
                    // response, whose prior state still holds users, is appended instead.
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // Keeping the response as the paging state makes the next loadMore continue
                    // from this page.
                    userList = userListP;
                    if (userListP.getUsers() != null) {
                        users.addAll(userListP.getUsers());
                    }
                    // The empty state is judged on the merged list, not on this page alone.
                    view.setEmptyState(users.isEmpty());
                } else {
                    view.showToast(userListP.getError_reason());
                }
            }
        }
    };

    public void openUserDetail(User bean) {
        view.showUserDetail(bean);
    }
}
