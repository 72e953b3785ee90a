/*
 * Maps each LiveRoomApi call onto one fixed path under /api/lives, some through the get helper
 * inherited from ApiHolder and others through post, with parameters given as name and value pairs
 * and the reply parsed into the named protocol class for the caller's RequestDataCallback. Int ids
 * and counts pass through v, while String ids go in unchanged. The paged lists hand their current
 * protocol object to page. Several methods share a path and differ only in the parameters they
 * send. One shared instance comes from getInstance.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.RoomChatListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.LiveUser;
import com.app.model.protocol.bean.LiveUserListP;
import com.app.model.protocol.bean.RecommendHot;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;

import app.api.LiveRoomApi;

/**
 * The LiveRoomApi: live-room requests to the server (rooms, entering and leaving, PK fights,
 * barrages, room users, ranks, notices and moderation). requestLiveEnter pages the live-room list.
 */
public class ImageHolder extends ApiHolder implements LiveRoomApi {
    private static ImageHolder instance;

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized ImageHolder getInstance() {
        if (instance == null) {
            instance = new ImageHolder();
        }
        return instance;
    }

    /**
     * Three lookups share /api/lives/room: this one sends room_id and code, the next room_id and
     * user_id, and requestLiveRoomByCode only code.
     */
    @Override
    public void requestLiveRoom(String roomId, String code, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/room", callback, "room_id", roomId, "code", code);
    }

    @Override
    public void requestLiveRoomById(int id, String uid, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/room", callback, "room_id", v(id), "user_id", uid);
    }

    @Override
    public void requestLiveRoomByCode(String code, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/room", callback, "code", code);
    }

    /**
     * No parameters are given for this request.
     */
    @Override
    public void requestLiveRoomList(RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/rooms/list", callback);
    }

    @Override
    public void requestLiveRoomUpdate(String roomId, LiveRoomP p, RequestDataCallback<LiveRoomP> callback) {
        // fields(p) fills the map argument of post, and room_id is added as a separate pair.
        post(LiveRoomP.class, "/api/lives/rooms/update", fields(p), callback, "room_id", roomId);
    }

    /**
     * Same path as requestLiveRooms, but no tab parameter is sent.
     */
    @Override
    public void requestLiveEnter(LiveRoomP p, RequestDataCallback<LiveRoomP> callback) {
        get(LiveRoomP.class, "/api/lives/rooms", callback, "page", page(p));
    }

    /**
     * tabUrl is sent as the tab value; it is not used as a path.
     */
    @Override
    public void requestLiveRooms(String tabUrl, LiveRoomP p, RequestDataCallback<LiveRoomP> callback) {
        get(LiveRoomP.class, "/api/lives/rooms", callback, "tab", tabUrl, "page", page(p));
    }

    @Override
    public void requestLiveExit(String roomId, String uid, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/lives/exit", callback, "room_id", roomId, "user_id", uid);
    }

    @Override
    public void requestLiveBase(int id, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/lives/base", callback, "room_id", v(id));
    }

    /**
     * requestLiveResult and requestLiveResultOnly share /api/lives/result; the latter leaves out
     * user_id.
     */
    @Override
    public void requestLiveResult(String id, String uid, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/lives/result", callback, "room_id", id, "user_id", uid);
    }

    @Override
    public void requestLiveResultOnly(String id, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/lives/result", callback, "room_id", id);
    }

    /**
     * Both ids are ints here, while requestLiveFight takes the room and the user as Strings.
     */
    @Override
    public void requestLiveSummary(int id, int user, RequestDataCallback<LiveFight> callback) {
        get(LiveFight.class, "/api/lives/fights/summary", callback, "fight_id", v(id), "user_id", v(user));
    }

    @Override
    public void requestLiveFight(String roomId, int type, String uid, RequestDataCallback<LiveFight> callback) {
        // Only type is an int passed through v; the room and user ids stay Strings.
        post(LiveFight.class, "/api/lives/fights", callback, "room_id", roomId, "type", v(type), "user_id", uid);
    }

    @Override
    public void requestLiveHot(String roomId, int uid, RequestDataCallback<RecommendHot> callback) {
        get(RecommendHot.class, "/api/lives/hot", callback, "room_id", roomId, "user_id", v(uid));
    }

    @Override
    public void requestLiveBarrage(String id, String uid, String payType, String msgId, RequestDataCallback<BarrageMessage> callback) {
        // All four values are Strings passed on unchecked, including the pay type and the message
        // id.
        post(BarrageMessage.class, "/api/lives/barrages", callback, "room_id", id, "user_id", uid, "pay_type", payType, "message_id", msgId);
    }

    @Override
    public void requestLiveChat(String roomId, RequestDataCallback<RoomChatListP> callback) {
        get(RoomChatListP.class, "/api/lives/chats", callback, "room_id", roomId);
    }

    @Override
    public void requestLiveBlock(String roomId, String uid, RequestDataCallback<Forbidden> callback) {
        // requestLiveBlock and requestLiveForbidden both answer with Forbidden but use different
        // paths, and only the latter takes the user id as an int.
        post(Forbidden.class, "/api/lives/block", callback, "room_id", roomId, "user_id", uid);
    }

    @Override
    public void requestLiveForbidden(String roomId, int uid, RequestDataCallback<Forbidden> callback) {
        post(Forbidden.class, "/api/lives/forbid", callback, "room_id", roomId, "user_id", v(uid));
    }

    /**
     * Three methods read /api/lives/users: with room and user, with room and page, and with no
     * parameters at all.
     */
    @Override
    public void requestLiveUserList(String roomId, String uid, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/users", callback, "room_id", roomId, "user_id", uid);
    }

    @Override
    public void requestLiveUserPage(String roomId, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/users", callback, "room_id", roomId, "page", page(p));
    }

    @Override
    public void requestLiveUsers(RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/users", callback);
    }

    @Override
    public void requestLiveRoleUsers(String userId, String type, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/roles", callback, "user_id", userId, "type", type, "page", page(p));
    }

    @Override
    public void requestLiveBadgeUsers(String roomId, String type, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/ranks", callback, "room_id", roomId, "type", type, "page", page(p));
    }

    @Override
    public void requestLiveOnlineUsers(String roomId, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/online_users", callback, "room_id", roomId, "page", page(p));
    }

    @Override
    public void requestLiveQueue(String roomId, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/lives/mic_queue", callback, "room_id", roomId, "page", page(p));
    }

    /**
     * Pages its own LiveUserListP, separate from the UserListP lists above.
     */
    @Override
    public void requestLiveUserList2(LiveUserListP p, RequestDataCallback<LiveUserListP> callback) {
        get(LiveUserListP.class, "/api/lives/user_list", callback, "page", page(p));
    }

    @Override
    public void requestLiveUser(int uid, RequestDataCallback<LiveUser> callback) {
        get(LiveUser.class, "/api/lives/user", callback, "user_id", v(uid));
    }

    /**
     * requestLiveUser and requestLiveUserInfo share /api/lives/user but parse into different
     * classes, LiveUser and User; only this one adds room_id.
     */
    @Override
    public void requestLiveUserInfo(String roomId, int uid, RequestDataCallback<User> callback) {
        get(User.class, "/api/lives/user", callback, "room_id", roomId, "user_id", v(uid));
    }

    @Override
    public void requestLiveNotice(String roomId, String uid, String notice, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/lives/notice", callback, "room_id", roomId, "user_id", uid, "notice", notice);
    }

    @Override
    public void requestLiveName(String roomId, String name, String uid, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/lives/name", callback, "room_id", roomId, "name", name, "user_id", uid);
    }

    @Override
    public void requestLiveFilter(String roomId, String uid, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/lives/filter", callback, "room_id", roomId, "user_id", uid);
    }

    @Override
    public void requestLiveLabel(int count, int uid, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/lives/labels", callback, "count", v(count), "user_id", v(uid));
    }

    @Override
    public void requestLiveBanner(RequestDataCallback<LiveRoomP> callback) {
        get(LiveRoomP.class, "/api/lives/banners", callback);
    }

    @Override
    public void requestLiveSearch(String keyword, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/search", callback, "keyword", keyword);
    }

    @Override
    public void requestLiveSeat(int count, int uid, String id, RequestDataCallback<BaseProtocol> callback) {
        // The count argument is sent under the name index, and the room id comes last as a String.
        post(BaseProtocol.class, "/api/lives/seats", callback, "index", v(count), "user_id", v(uid), "room_id", id);
    }

    @Override
    public void requestLiveTimer(int count, int uid, RequestDataCallback<BaseProtocol> callback) {
        // Here count is sent under its own name.
        post(BaseProtocol.class, "/api/lives/timer", callback, "count", v(count), "user_id", v(uid));
    }

    @Override
    public void requestLiveReport(String roomId, int uid, RequestDataCallback<BaseProtocol> callback) {
        // The user id is an int passed through v, while the room id stays a String.
        post(BaseProtocol.class, "/api/lives/report", callback, "room_id", roomId, "user_id", v(uid));
    }

    @Override
    public void requestLiveStatus(String roomId, RequestDataCallback<GeneralResultP> callback) {
        get(GeneralResultP.class, "/api/lives/status", callback, "room_id", roomId);
    }

    @Override
    public void requestLivePage(String roomId, RequestDataCallback<Room> callback) {
        get(Room.class, "/api/lives/page", callback, "room_id", roomId);
    }
}
