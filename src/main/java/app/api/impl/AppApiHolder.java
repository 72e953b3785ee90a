/*
 * Each method turns one UserListApi call into a GET through ApiHolder's get helper. The path is
 * fixed, except in the ByKey methods, which use the caller's path. The paged methods work out the
 * page number from the answer last received, so a caller passes its previous answer to fetch the
 * next page, or null to start from page 1.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.UserListApi;

/**
 * The UserListApi: user-list and dynamic-list requests to the server. The ByKey members take the
 * url (or path) of the list from the caller.
 */
public class AppApiHolder extends ApiHolder implements UserListApi {
    /**
     * Created on the first call to getInstance and then kept in this static field for every later
     * call.
     */
    private static AppApiHolder instance;

    /**
     * Synchronized, so threads that call at the same moment all get the one instance.
     */
    public static synchronized AppApiHolder getInstance() {
        if (instance == null) {
            instance = new AppApiHolder();
        }
        return instance;
    }

    @Override
    public void loadDynamicListByKey(String str, DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, str, callback, "page", page(dynamicListP));
    }

    @Override
    public void loadUserListDefault(RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/default", callback);
    }

    @Override
    public void loadUserListAll(RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/all", callback);
    }

    /**
     * page(userListP) gives "1" when the list or its users are null, and otherwise its current
     * page plus one. For example, an answer at page 2 that holds users asks for page 3.
     */
    @Override
    public void loadUserListNext(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/list", callback, "page", page(userListP));
    }

    /**
     * The list passed in is not read; this always asks for page 1.
     */
    @Override
    public void loadUserListRefresh(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/list", callback, "page", "1");
    }

    @Override
    public void loadUserByName(String str, RequestDataCallback<User> callback) {
        get(User.class, "/api/users/by_name", callback, "name", str);
    }

    @Override
    public void loadUserListByKey(String str, UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, str, callback, "page", page(userListP));
    }

    @Override
    public void loadUserListFiltered(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/filtered", callback, "page", page(userListP));
    }

    @Override
    public void loadUserListSorted(UserListP userListP, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/users/sorted", callback, "page", page(userListP));
    }

    @Override
    public void loadLiveRoomUsers(String s, LiveRoomP liveRoomP, RequestDataCallback<LiveRoomP> callback) {
        get(LiveRoomP.class, "/api/lives/rooms/users", callback, "user_id", s, "page", page(liveRoomP));
    }

    @Override
    public void loadDynamicListDefault(RequestDataCallback<DynamicListP> callback) {
        get(DynamicListP.class, "/api/dynamics", callback);
    }
}
