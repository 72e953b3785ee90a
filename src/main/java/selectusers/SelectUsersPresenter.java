/*
 * Backs a user picker used to share or invite: it loads a paged user list into users, tracks
 * checked users by id in selectedUsers, and sends invitations through ConfigApi. The adapter reads
 * users by position and reports taps to updateSelection in multi-select mode or to onItemClick
 * otherwise. Invitations depend on shareParam: type live invites to the room of its room user,
 * type family invites to a family, and results reach the view as a toast plus onSuccess. setApiUrl
 * must be called before refreshUsers or loadMore, which log and return when the url is empty.
 */
package selectusers;

import android.os.Handler;
import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;

import app.api.ApiProvider;
import app.api.ConfigApi;
import app.api.UserListApi;
import app.base.BaseAppPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mvp.BaseView;

public class SelectUsersPresenter extends BaseAppPresenter {

    public List<User> users;
    /**
     * Maps user id to user for every checked row; its key count is the selected count and its keys
     * form the id string sent by inviteSelectedUsers.
     */
    public HashMap<Integer, User> selectedUsers;
    public SelectUsersView view;
    public ShareParam shareParam;
    public UserListP userList;  // 接口返回的数据载体
    public UserListApi userListModel;
    public ConfigApi roomModel;

    public String apiUrl;
    //~ Methods ----------------------------------------------------------------------------------------------------------

    public SelectUsersPresenter(SelectUsersView view) {
        super();
        this.view = view;
        users = new ArrayList<>();
        selectedUsers = new HashMap<>();
        userList = new UserListP();

        userListModel = ApiProvider.getUserListApi();
        roomModel = ApiProvider.getConfigApi();
    }

    public void setShareParam(ShareParam shareParam) {
        this.shareParam = shareParam;
    }

    public void inviteUser(int userId) {
        // Without a share target, or with a room user id below 1, nothing is sent.
        if (shareParam == null || shareParam.getRoom_user_id() < 1) {
            return;
        }
        // An empty target id is sent when the current user is the room user; with current user 10,
        // room user 10 sends "" and room user 20 sends "20".
        String targetId = getCurrentUser().getId() == shareParam.getRoom_user_id() ? "" :
                String.valueOf(shareParam.getRoom_user_id());
        roomModel.loadBaseInfoByKeys("" + userId, targetId, "",
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol item) {
                        if (checkCallbackData(item, true)) {
                            view.showToast(item.getError_reason());
                            if (item.isSuccess()) {
                                view.onSuccess();
                            }
                        }
                    }
                });
    }

    /**
     * 更新用户选中状态
     *
     * @param user
     */
    public void updateSelection(User user) {
        if (selectedUsers == null || user == null) {
            return;
        }
        if (user.isSelect()) {
            // Keyed by id, so selecting a user again replaces its entry instead of adding a second
            // one.
            selectedUsers.put(user.getId(), user);
        } else {
            selectedUsers.remove(user.getId());
        }
        view.onSelectionChanged();
    }

    public void onItemClick(int position) {
        if (shareParam != null) {
            // Any other type, or no shareParam, makes a tap do nothing.
            if ("live".equals(shareParam.getType())) {
                inviteUser(users.get(position).getId());
            } else if ("family".equals(shareParam.getType())) {
                inviteToFamily(users.get(position).getId());
            }
        }
    }

    public void clearSelection(boolean clearCheckBox) {
        // Unchecks every loaded user as well as emptying the map, so both row state and count
        // return to none; the view is not notified here.
        for (User user : users) {
            user.setSelect(false);
        }
        if (selectedUsers != null) {
            selectedUsers.clear();
        }
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void refreshUsers() {
        if (TextUtils.isEmpty(apiUrl)) {
            MLog.e("SelectUsersPresenter", " apiUrl 为空");
            return;
        }
        // Clearing the users marks this as a refresh, so the callback empties the list before
        // adding the first page.
        userList.setUsers(null);
        view.showProgress();
        userListModel.loadUserListByKey(apiUrl, userList, userListCallback);
    }

    public void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200l);
    }

    public void inviteSelectedUsers() {
        if (shareParam == null || shareParam.getRoom_user_id() < 1) {
            return;
        }
        String targetId = getCurrentUser().getId() == shareParam.getRoom_user_id() ? "" :
                String.valueOf(shareParam.getRoom_user_id());
        roomModel.loadBaseInfoByKeys(getSelectedIds(), targetId, "",
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol item) {
                        if (checkCallbackData(item, true)) {
                            view.showToast(item.getError_reason());
                            if (item.isSuccess()) {
                                view.onSuccess();
                            }
                        }
                    }
                });
    }

    public User getUser2(int position) {
        // Returns null for any position outside the list, which the adapter uses to ignore stale
        // clicks.
        if (users == null || position < 0 || position >= users.size()) {
            return null;
        }
        return users.get(position);
    }

    public int getSelectedCount() {
        return selectedUsers != null ? selectedUsers.keySet().size() : 0;
    }

    public List<User> getUsers2() {
        return users;
    }

    public void loadMore() {
        // On the last page the refresh ends after 200 ms without a request.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        // 网络请求
        if (TextUtils.isEmpty(apiUrl)) {
            MLog.e("SelectUsersPresenter", " apiUrl 为空");
            return;
        }
        userListModel.loadUserListByKey(apiUrl, userList, userListCallback);
    }

    public void setApiUrl(String url) {
        this.apiUrl = url;
    }

    // ---------------------------------------------------------------------
    // 邀请用户到家族
    public void inviteToFamily(int userId) {
        roomModel.loadBaseByType("" + userId,
                new RequestDataCallback<BaseProtocol>() {
                    @Override
                    public void dataCallback(BaseProtocol item) {
                        if (checkCallbackData(item, true)) {
                            view.showToast(item.getError_reason());
                            if (item.isSuccess()) {
                                view.onSuccess();
                            }
                        }
                    }
                });
    }

    public final String getSelectedIds() {
        StringBuilder ids = new StringBuilder("");
        // Each id is followed by a comma, so ids 5 and 9 give "5,9," or "9,5," since HashMap
        // iteration order is not fixed; no selection gives an empty string.
        for (Map.Entry<Integer, User> menu : selectedUsers.entrySet()) {
            ids.append(menu.getKey()).append(",");
        }
        return ids.toString();
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP item) {
            // The loading state ends first, whatever the response holds.
            view.requestDataFinish();
            if (checkCallbackData(item, true)) {
                if (item.getError() == 0) {
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // The response replaces userList, so its paging state drives the next
                    // loadMore, and its users are appended to the kept list.
                    userList = item;
                    if (item.getUsers() != null) {
                        users.addAll(item.getUsers());
                    }
                    view.setEmptyState(users.isEmpty());
                } else {
                    view.showToast(item.getError_reason());
                }
            }
        }
    };


}
