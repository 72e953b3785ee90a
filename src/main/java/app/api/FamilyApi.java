/*
 * Declares the family service. It lists, searches and ranks families and reads a family's info,
 * members, messages and settings. It also acts on a family by joining, applying, quitting,
 * creating, editing, transferring or dismissing. Every method returns void and delivers a Family,
 * FamilyListP, UserListP, User, Chat, message list or BaseProtocol to its callback. Paged lists
 * take a list protocol argument of the same type as their result.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

public interface FamilyApi {
    /**
     * requestFamilyList, requestFamilyRecommend and requestFamilyListByName all take and return
     * FamilyListP; the last also passes a name and a type string.
     */
    void requestFamilyList(FamilyListP p, RequestDataCallback<FamilyListP> callback);
    void requestFamilyListByName(String name, String type, FamilyListP p, RequestDataCallback<FamilyListP> callback);
    void requestFamilyDetail(String id, RequestDataCallback<BaseProtocol> callback);
    /**
     * Takes a family id, an item count, a String named p and a user id, and answers with a Family.
     */
    void requestFamilyInfo(String id, int itemCount, String p, String uid, RequestDataCallback<Family> callback);
    void requestFamilyBanner(String id, RequestDataCallback<Family> callback);
    void requestFamilyMember(String familyId, String userId, RequestDataCallback<Family> callback);
    /**
     * requestFamilyUserList differs from requestFamilyUsers by a leading int type; both take and
     * return UserListP.
     */
    void requestFamilyUsers(String familyId, UserListP p, RequestDataCallback<UserListP> callback);
    void requestFamilyUserList(int type, String familyId, UserListP p, RequestDataCallback<UserListP> callback);
    void requestFamilyNotice(String id, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilySetting(String id, String flag, RequestDataCallback<Family> callback);
    void requestFamilyChat(Chat chat, RequestDataCallback<Chat> callback);
    void requestFamilyRecommend(FamilyListP p, RequestDataCallback<FamilyListP> callback);
    /**
     * Joining passes an id and a name; applying and exiting pass an int uid; quitting and
     * dismissing pass only the id.
     */
    void requestFamilyJoin(String id, String name, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyApply(String id, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyQuit(String id, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyExit(String id, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyAward(int count, int uid, int type, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyHome(RequestDataCallback<Family> callback);
    void requestFamilyDismiss(String id, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyLevel(int count, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyUpdate(int type, Family family, RequestDataCallback<Family> callback);
    void requestFamilyReport(String id, String uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyBadge(int count, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyStatus(String id, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyRoom(int count, int uid, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyUser(String id, String uid, RequestDataCallback<User> callback);
    void requestFamilyTask(int type, Family family, RequestDataCallback<Family> callback);
    void requestFamilyRank(RequestDataCallback<FamilyListP> callback);
    /**
     * Passes a keyword, a user id and an id and answers with a single Family rather than a list.
     */
    void requestFamilySearch(String keyword, String uid, String id, RequestDataCallback<Family> callback);
    void requestFamilyCard(String id, String uid, RequestDataCallback<Family> callback);
    void requestFamilyMessages(String id, String uid, RequestDataCallback<GroupChatMessageListP> callback);
    void requestFamilyLove(int count, LoveListP p, RequestDataCallback<LoveListP> callback);
    void requestFamilyInvite(String id, String uid, RequestDataCallback<Family> callback);
    /**
     * Names the family, the receiving user id and a Family object, answering with a Family.
     */
    void requestFamilyTransfer(String familyId, String toId, Family family, RequestDataCallback<Family> callback);
    void requestFamilyPage(int page, int type, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyPosition(int id, int type, RequestDataCallback<BaseProtocol> callback);
    void requestFamilyCreate(String name, RequestDataCallback<Family> callback);
    /**
     * Sends the name, introduce and notice fields with a flag string, whereas requestFamilyCreate
     * takes only a name.
     */
    void requestFamilyEdit(String id, String name, String introduce, String notice, String flag, RequestDataCallback<Family> callback);
    void requestFamilyChatHistory(String id, String uid, RequestDataCallback<Chat> callback);

    /** Agrees to (action "1") or ignores (action "2") the join applications of the users listed, ids separated by commas. */
    void handleFamilyApplies(String familyId, String userIds, String action, RequestDataCallback<BaseProtocol> callback);

    /** What a patriarch or elder does to a member: action "kick", "forbid", "unforbid" or "transfer" (hand over the leadership). */
    void manageFamilyMember(String familyId, int userId, String action, RequestDataCallback<BaseProtocol> callback);

    /**
     * Takes a family id plus a red packet id and answers with a Family.
     */
    void getFamilyById(String familyId, String redPacketId, RequestDataCallback<Family> callback);
}
