/*
 * Sends the chat, chat-user, forbid, love-list and group-chat requests to the server. Each method
 * passes a response class, a path, the caller's callback and its parameters to ApiHolder's get or
 * post. The parameters are given as name and value pairs in turn. One shared instance is created
 * on first use and reused for every later call.
 */
package app.api.impl;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

import app.api.ChatRequestApi;

/**
 * The ChatRequestApi: chat, chat user, forbidding, love-list and group-chat requests to the server.
 */
public class WalletApiHolder extends ApiHolder implements ChatRequestApi {
    /**
     * Stays null until the first getInstance call; after that, every caller shares this one
     * object.
     */
    private static WalletApiHolder instance;

    /**
     * Synchronized so that two threads asking at the same moment cannot each create their own
     * instance.
     */
    public static synchronized WalletApiHolder getInstance() {
        if (instance == null) {
            instance = new WalletApiHolder();
        }
        return instance;
    }

    @Override
    public void sendChat(Chat chat, RequestDataCallback<Chat> callback) {
        // Unlike the other requests, the body comes from the chat's own fields rather than from
        // listed name and value pairs.
        post(Chat.class, "/api/chats/send", fields(chat), callback);
    }

    @Override
    public void requestChat(String id, String name, RequestDataCallback<Chat> callback) {
        get(Chat.class, "/api/chats/detail", callback, "id", id, "name", name);
    }

    @Override
    public void requestUserInfo(String id, String name, RequestDataCallback<User> callback) {
        get(User.class, "/api/chats/user", callback, "user_id", id, "name", name);
    }

    @Override
    public void requestBaseResult(String target, String id, RequestDataCallback<BaseProtocol> callback) {
        post(BaseProtocol.class, "/api/chats/base_result", callback, "target", target, "id", id);
    }

    @Override
    public void requestForbidden(String target, String id, RequestDataCallback<Forbidden> callback) {
        post(Forbidden.class, "/api/chats/forbid", callback, "target", target, "id", id);
    }

    @Override
    public void requestForbiddenList(String target, String id, RequestDataCallback<Forbidden> callback) {
        get(Forbidden.class, "/api/chats/forbidden", callback, "target", target, "id", id);
    }

    /**
     * The count and the paging state of p are turned into request values before they are sent.
     */
    @Override
    public void requestLoveList(int count, LoveListP p, RequestDataCallback<LoveListP> callback) {
        get(LoveListP.class, "/api/loves", callback, "count", v(count), "page", page(p));
    }

    @Override
    public void requestUserList(String target, String id, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/chats/users", callback, "target", target, "id", id, "page", page(p));
    }

    /**
     * Same path as requestUserList, but this one filters by type and target instead of by target
     * and id.
     */
    @Override
    public void requestUserListByType(int type, String target, UserListP p, RequestDataCallback<UserListP> callback) {
        get(UserListP.class, "/api/chats/users", callback, "type", v(type), "target", target, "page", page(p));
    }

    /**
     * The uid goes through nonEmpty before it is sent, and the paging state comes from p.
     */
    @Override
    public void requestGroupChatList(GroupChatListP p, String uid, RequestDataCallback<GroupChatListP> callback) {
        get(GroupChatListP.class, "/api/group_chats", callback, "page", page(p), "user_id", nonEmpty(uid));
    }

    @Override
    public void requestGroupChat(String target, String id, RequestDataCallback<GroupChat> callback) {
        post(GroupChat.class, "/api/group_chats/enter", callback, "target", target, "id", nonEmpty(id));
    }

    /**
     * Both ids are sent exactly as given, with no check on them.
     */
    @Override
    public void requestGroupChatMessages(String chatId, String uid, RequestDataCallback<GroupChatMessageListP> callback) {
        get(GroupChatMessageListP.class, "/api/group_chats/messages", callback, "group_chat_id", chatId, "user_id", uid);
    }

    @Override
    public void clearChatCache(String key) {
        // The callback is null, so the caller never sees the result of this post.
        post(GeneralResultP.class, "/api/chats/clear", null, "key", key);
    }
}
