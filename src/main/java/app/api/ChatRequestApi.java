/*
 * Declares chat-related requests: sending and fetching a Chat, user info, forbidden state and
 * lists, love and user lists, and group chats with their messages. Each request reports through a
 * typed RequestDataCallback; clearChatCache alone takes only a key and no callback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Forbidden;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.User;

public interface ChatRequestApi {
    void sendChat(Chat chat, RequestDataCallback<Chat> callback);
    void requestChat(String id, String name, RequestDataCallback<Chat> callback);
    void requestUserInfo(String id, String name, RequestDataCallback<User> callback);
    void requestBaseResult(String target, String id, RequestDataCallback<BaseProtocol> callback);
    void requestForbidden(String target, String id, RequestDataCallback<Forbidden> callback);
    void requestForbiddenList(String target, String id, RequestDataCallback<Forbidden> callback);
    /**
     * The list protocol passed in has the same type as the one handed back, as in the UserListP
     * and GroupChatListP calls below.
     */
    void requestLoveList(int count, LoveListP p, RequestDataCallback<LoveListP> callback);
    void requestUserList(String target, String id, UserListP p, RequestDataCallback<UserListP> callback);
    void requestUserListByType(int type, String target, UserListP p, RequestDataCallback<UserListP> callback);
    void requestGroupChatList(GroupChatListP p, String uid, RequestDataCallback<GroupChatListP> callback);
    void requestGroupChat(String target, String id, RequestDataCallback<GroupChat> callback);
    void requestGroupChatMessages(String chatId, String uid, RequestDataCallback<GroupChatMessageListP> callback);
    /**
     * Takes only a key; no result is reported to the caller.
     */
    void clearChatCache(String key);
}
