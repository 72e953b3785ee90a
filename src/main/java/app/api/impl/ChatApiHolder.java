/*
 * Each method turns its arguments into one GET or one form POST under /api/families, using
 * ApiHolder's get and post helpers, and the answer is parsed into the class the callback expects.
 * Numbers go out as text through v, and any null value is dropped from the request. The paged
 * requests take the previous answer and work out the next page from it. Two methods send a whole
 * bean, whose plain fields are gathered by fields and come before any named pairs. One lazily
 * created instance is shared through getInstance.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import app.api.FamilyApi;

/**
 * The FamilyApi: family (guild) requests to the server. Several members serve other jobs than
 * their names say, as their callers use them: requestFamilyCreate loads a family's detail,
 * requestFamilyCard creates a family, requestFamilyBanner signs in to a family, requestFamilyExit
 * switches the visitor (tourist) mode, requestFamilyInfo saves the join limits and
 * requestFamilyTransfer pages a family's members, requestFamilyQuit applies to join (the detail
 * page's apply button).
 */
public class ChatApiHolder extends ApiHolder implements FamilyApi {
    private static ChatApiHolder instance;

    /**
     * Synchronized, so two first calls made at the same moment cannot create two holders.
     */
    public static synchronized ChatApiHolder getInstance() {
        if (instance == null) {
            instance = new ChatApiHolder();
        }
        return instance;
    }

    /**
     * page(p) gives "1" when p is null, and otherwise the page after p's current one. For example,
     * a previous answer at page 4, with its items loaded, asks for page 5.
     */
    @Override
    public void requestFamilyList(FamilyListP p, RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, "/api/families", callback, "page", page(p));
    }

    /**
     * A null name or type is left out of the query, not sent as an empty value.
     */
    @Override
    public void requestFamilyListByName(String name, String type, FamilyListP p, RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, "/api/families/search", callback, "name", name, "type", type, "page", page(p));
    }

    @Override
    public void requestFamilyDetail(String id, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/families/detail", callback, "family_id", id);
    }

    @Override
    public void requestFamilyInfo(String id, int itemCount, String p, String uid, RequestDataCallback<Family> callback) {
        // itemCount goes out as limit_join, p as limit_fortune_level and uid as limit_charm_level.
        // A null level is left out of the form.
        post(Family.class, "/api/families/limits", callback, "family_id", id, "limit_join", v(itemCount), "limit_fortune_level", p, "limit_charm_level", uid);
    }

    @Override
    public void requestFamilyBanner(String id, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/sign_in", callback, "family_id", id);
    }

    /**
     * Either id may be null; a null id is left out of the query.
     */
    @Override
    public void requestFamilyMember(String familyId, String userId, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/member", callback, "family_id", familyId, "user_id", userId);
    }

    @Override
    public void requestFamilyUsers(String familyId, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/families/users", callback, "family_id", familyId, "page", page(p));
    }

    /**
     * Uses the same path as requestFamilyUsers, with type added before family_id and page.
     */
    @Override
    public void requestFamilyUserList(int type, String familyId, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/families/users", callback, "type", v(type), "family_id", familyId, "page", page(p));
    }

    @Override
    public void requestFamilyNotice(String id, int uid, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/notice", callback, "family_id", id, "user_id", v(uid));
    }

    @Override
    public void requestFamilySetting(String id, String flag, RequestDataCallback<Family> callback) {
        // flag is sent unchanged; when flag is null, only family_id is sent.
        post(Family.class, "/api/families/setting", callback, "family_id", id, "flag", flag);
    }

    @Override
    public void requestFamilyChat(Chat chat, RequestDataCallback<Chat> callback) {
        // fields(chat) sends only the chat's text, number and flag fields, with each flag as 1 or
        // 0. Nested objects and lists are not sent, nor are the status and paging fields of an
        // answer.
        post(Chat.class, "/api/families/chats/send", fields(chat), callback);
    }

    @Override
    public void requestFamilyRecommend(FamilyListP p, RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, "/api/families/recommend", callback, "page", page(p));
    }

    @Override
    public void requestFamilyJoin(String id, String name, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/join", callback, "family_id", id, "name", name);
    }

    @Override
    public void requestFamilyApply(String id, int uid, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/apply", callback, "family_id", id, "user_id", v(uid));
    }

    @Override
    public void requestFamilyQuit(String id, RequestDataCallback<BaseProtocol> callback) {
        // Posts to the same join path as requestFamilyJoin but with no name, so only family_id is
        // sent.
        post(BaseProtocol.class, "/api/families/join", callback, "family_id", id);
    }

    @Override
    public void requestFamilyExit(String id, int uid, RequestDataCallback<BaseProtocol> callback) {
        // uid goes out as the status value, not as a user id.
        post(BaseProtocol.class, "/api/families/visitor_pattern", callback, "family_id", id, "status", v(uid));
    }

    @Override
    public void requestFamilyAward(int count, int uid, int type, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/award", callback, "count", v(count), "user_id", v(uid), "type", v(type));
    }

    @Override
    public void requestFamilyHome(RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/mine", callback);
    }

    @Override
    public void requestFamilyDismiss(String id, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/dismiss", callback, "family_id", id);
    }

    @Override
    public void requestFamilyLevel(int count, int uid, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/families/level", callback, "count", v(count), "user_id", v(uid));
    }

    @Override
    public void requestFamilyUpdate(int type, Family family, RequestDataCallback<Family> callback) {
        // The family's plain fields come first and type is appended after them, so the form
        // carries the whole bean plus the update type.
        post(Family.class, "/api/families/update_info", fields(family), callback, "type", v(type));
    }

    @Override
    public void requestFamilyReport(String id, String uid, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/report", callback, "family_id", id, "user_id", uid);
    }

    /**
     * count and uid both go out as decimal text through v.
     */
    @Override
    public void requestFamilyBadge(int count, int uid, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/families/badge", callback, "count", v(count), "user_id", v(uid));
    }

    @Override
    public void requestFamilyStatus(String id, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/families/status", callback, "family_id", id);
    }

    @Override
    public void requestFamilyRoom(int count, int uid, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/families/room", callback, "count", v(count), "user_id", v(uid));
    }

    @Override
    public void requestFamilyUser(String id, String uid, RequestDataCallback<User> callback) {
        get(User.class, "/api/families/user", callback, "family_id", id, "user_id", uid);
    }

    /**
     * A null family leaves family_id out of the query, because pairs drops null values.
     */
    @Override
    public void requestFamilyTask(int type, Family family, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/tasks", callback, "type", v(type), "family_id", family == null ? null : v(family.getId()));
    }

    @Override
    public void requestFamilyRank(RequestDataCallback<FamilyListP> callback) {
        get(FamilyListP.class, "/api/families/rank", callback);
    }

    /**
     * Any null among keyword, uid and id is left out, so a search may send only some of the three.
     */
    @Override
    public void requestFamilySearch(String keyword, String uid, String id, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/find", callback, "keyword", keyword, "user_id", uid, "family_id", id);
    }

    @Override
    public void requestFamilyCard(String id, String uid, RequestDataCallback<Family> callback) {
        // id goes out as avatar_url and uid as name; no family id is sent.
        post(Family.class, "/api/families/create", callback, "avatar_url", id, "name", uid);
    }

    @Override
    public void requestFamilyMessages(String id, String uid, RequestDataCallback<GroupChatMessageListP> callback) {
        get(GroupChatMessageListP.class, "/api/families/messages", callback, "family_id", id, "user_id", uid);
    }

    @Override
    public void requestFamilyLove(int count, LoveListP p, RequestDataCallback<LoveListP> callback) {
        get(LoveListP.class, "/api/families/loves", callback, "count", v(count), "page", page(p));
    }

    @Override
    public void requestFamilyInvite(String id, String uid, RequestDataCallback<Family> callback) {
        post(Family.class, "/api/families/invite", callback, "family_id", id, "user_id", uid);
    }

    /**
     * toId goes out as type. The page comes from page(family), which starts again at 1 when family
     * or its member list is null.
     */
    @Override
    public void requestFamilyTransfer(String familyId, String toId, Family family, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/members", callback, "family_id", familyId, "type", toId, "page", page(family));
    }

    @Override
    public void requestFamilyPage(int page, int type, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/families/page", callback, "page", v(page), "type", v(type));
    }

    @Override
    public void requestFamilyPosition(int id, int type, RequestDataCallback<BaseProtocol> callback) {
        // id goes out as user_id and type as position.
        post(BaseProtocol.class, "/api/families/position", callback, "user_id", v(id), "position", v(type));
    }

    /**
     * name is sent as the family_id of a detail GET, on the same path that getFamilyById uses.
     */
    @Override
    public void requestFamilyCreate(String name, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/detail", callback, "family_id", name);
    }

    /**
     * nonEmpty turns an empty or null redPacketId into null, so red_packet_id is sent only when a
     * packet is named.
     */
    @Override
    public void getFamilyById(String familyId, String redPacketId, RequestDataCallback<Family> callback) {
        get(Family.class, "/api/families/detail", callback, "family_id", familyId, "red_packet_id", nonEmpty(redPacketId));
    }

    /** Callers pass the family id, the avatar url, the name, the descriptions and the notice. */
    @Override
    public void requestFamilyEdit(String id, String name, String introduce, String notice, String flag, RequestDataCallback<Family> callback) {
        // Each argument is sent under the next field's name: name as avatar_url, introduce as
        // name, notice as descriptions and flag as notice. nonEmpty drops any empty value, so only
        // the filled fields are sent.
        post(Family.class, "/api/families/update", callback, "family_id", id, "avatar_url", nonEmpty(name), "name", nonEmpty(introduce), "descriptions", nonEmpty(notice), "notice", nonEmpty(flag));
    }

    @Override
    public void requestFamilyChatHistory(String id, String uid, RequestDataCallback<Chat> callback) {
        get(Chat.class, "/api/families/chats", callback, "family_id", id, "user_id", uid);
    }

    @Override
    public void handleFamilyApplies(String familyId, String userIds, String action, RequestDataCallback<BaseProtocol> callback) {
        // userIds goes out unchanged as a single user_ids value, and the one action applies to all
        // of it.
        post(BaseProtocol.class, "/api/families/applies/handle", callback, "family_id", familyId, "user_ids", userIds, "action", action);
    }

    @Override
    public void manageFamilyMember(String familyId, int userId, String action, RequestDataCallback<BaseProtocol> callback) {
        // userId is an int, sent as decimal text together with the action.
        post(BaseProtocol.class, "/api/families/members/manage", callback, "family_id", familyId, "user_id", v(userId), "action", action);
    }
}
