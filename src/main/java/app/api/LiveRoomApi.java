/*
 * Declares the live-room service. It enters, exits and looks up rooms by id or code, and fetches
 * room lists and banners, chat and barrage, and fight and hot-recommend data. It returns per-room
 * user lists by role, badge, online state and queue, and handles room settings such as notice,
 * name, filter, seat and timer. Every method returns void and reports through a typed
 * RequestDataCallback.
 */
package app.api;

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

public interface LiveRoomApi {
    /**
     * Rooms are found by a string id with a code, by an int id with a user id, or by code alone,
     * each answering with a Room.
     */
    void requestLiveRoom(String roomId, String code, RequestDataCallback<Room> callback);
    void requestLiveRoomById(int id, String uid, RequestDataCallback<Room> callback);
    void requestLiveRoomByCode(String code, RequestDataCallback<Room> callback);
    void requestLiveRoomList(RequestDataCallback<Room> callback);
    /**
     * Update, enter and the tabbed room list all carry a LiveRoomP and receive a LiveRoomP back.
     */
    void requestLiveRoomUpdate(String roomId, LiveRoomP p, RequestDataCallback<LiveRoomP> callback);
    void requestLiveEnter(LiveRoomP p, RequestDataCallback<LiveRoomP> callback);
    /** The live rooms of one live-list tab (its url), the page after p (the first without p). */
    void requestLiveRooms(String tabUrl, LiveRoomP p, RequestDataCallback<LiveRoomP> callback);
    /**
     * Exit answers with a GeneralResultP rather than a room object.
     */
    void requestLiveExit(String roomId, String uid, RequestDataCallback<GeneralResultP> callback);
    void requestLiveBase(int id, RequestDataCallback<BaseProtocol> callback);
    void requestLiveResult(String id, String uid, RequestDataCallback<GeneralResultP> callback);
    void requestLiveResultOnly(String id, RequestDataCallback<GeneralResultP> callback);
    void requestLiveSummary(int id, int user, RequestDataCallback<LiveFight> callback);
    void requestLiveFight(String roomId, int type, String uid, RequestDataCallback<LiveFight> callback);
    void requestLiveHot(String roomId, int uid, RequestDataCallback<RecommendHot> callback);
    /**
     * Takes an id, a user id, a pay type and a message id and answers with a BarrageMessage.
     */
    void requestLiveBarrage(String id, String uid, String payType, String msgId, RequestDataCallback<BarrageMessage> callback);
    void requestLiveChat(String roomId, RequestDataCallback<RoomChatListP> callback);
    void requestLiveBlock(String roomId, String uid, RequestDataCallback<Forbidden> callback);
    /**
     * requestLiveBlock takes the user id as a String and requestLiveForbidden as an int; both
     * answer with Forbidden.
     */
    void requestLiveForbidden(String roomId, int uid, RequestDataCallback<Forbidden> callback);
    void requestLiveUserList(String roomId, String uid, RequestDataCallback<UserListP> callback);
    /**
     * Page, badge, online and queue lists each take the room id with a UserListP and answer with
     * one of the same type.
     */
    void requestLiveUserPage(String roomId, UserListP p, RequestDataCallback<UserListP> callback);
    void requestLiveUsers(RequestDataCallback<UserListP> callback);
    /** A host's live helpers of one kind: "manger" (room managers) or "banned" (muted users). */
    void requestLiveRoleUsers(String userId, String type, UserListP p, RequestDataCallback<UserListP> callback);
    void requestLiveBadgeUsers(String roomId, String type, UserListP p, RequestDataCallback<UserListP> callback);
    void requestLiveOnlineUsers(String roomId, UserListP p, RequestDataCallback<UserListP> callback);
    void requestLiveQueue(String roomId, UserListP p, RequestDataCallback<UserListP> callback);
    /**
     * Uses LiveUserListP from the bean package in place of UserListP.
     */
    void requestLiveUserList2(LiveUserListP p, RequestDataCallback<LiveUserListP> callback);
    void requestLiveUser(int uid, RequestDataCallback<LiveUser> callback);
    void requestLiveUserInfo(String roomId, int uid, RequestDataCallback<User> callback);
    /**
     * Notice and filter answer with GeneralResultP, while name answers with BaseProtocol.
     */
    void requestLiveNotice(String roomId, String uid, String notice, RequestDataCallback<GeneralResultP> callback);
    void requestLiveName(String roomId, String name, String uid, RequestDataCallback<BaseProtocol> callback);
    void requestLiveFilter(String roomId, String uid, RequestDataCallback<GeneralResultP> callback);
    void requestLiveLabel(int count, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestLiveBanner(RequestDataCallback<LiveRoomP> callback);
    void requestLiveSearch(String keyword, RequestDataCallback<Room> callback);
    void requestLiveSeat(int count, int uid, String id, RequestDataCallback<BaseProtocol> callback);
    void requestLiveTimer(int count, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestLiveReport(String roomId, int uid, RequestDataCallback<BaseProtocol> callback);
    /**
     * Status gives a GeneralResultP, while requestLivePage gives a Room for the same room id.
     */
    void requestLiveStatus(String roomId, RequestDataCallback<GeneralResultP> callback);
    void requestLivePage(String roomId, RequestDataCallback<Room> callback);
}
