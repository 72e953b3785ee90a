/*
 * Declares list requests for users, dynamics and live rooms, each answering through
 * RequestDataCallback. Most list methods take the caller's current list object and answer with the
 * same type, while loadUserByName answers a single User.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

public interface UserListApi {

    void loadDynamicListByKey(String str, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> requestDataCallback);

    /**
     * Takes only a callback, like loadUserListAll and loadDynamicListDefault.
     */
    void loadUserListDefault(RequestDataCallback<UserListP> requestDataCallback);

    void loadUserListAll(RequestDataCallback<UserListP> requestDataCallback);

    /**
     * loadUserListNext, loadUserListRefresh, loadUserListFiltered and loadUserListSorted share one
     * signature, so only the method name picks which request runs.
     */
    void loadUserListNext(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUserListRefresh(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUserByName(String str, RequestDataCallback<User> requestDataCallback);

    void loadUserListByKey(String str, UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUserListFiltered(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    void loadUserListSorted(UserListP userListP, RequestDataCallback<UserListP> requestDataCallback);

    /**
     * The only method here that answers LiveRoomP; it takes a String and the current LiveRoomP.
     */
    void loadLiveRoomUsers(String s, LiveRoomP liveRoomP, RequestDataCallback<LiveRoomP> requestDataCallback);

    void loadDynamicListDefault(RequestDataCallback<DynamicListP> requestDataCallback);
}
