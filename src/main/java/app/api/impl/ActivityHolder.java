/*
 * Implements the ChatApi by turning each call into one GET or POST through ApiHolder's helpers,
 * mapping the arguments to query or form names. A single shared instance is made lazily. It keeps
 * no state of its own, so every method only builds a request and hands its callback on. Null
 * arguments are left out of the request by ApiHolder.pairs, and ints and booleans go through v, so
 * a flag becomes 1 or 0.
 */
package app.api.impl;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InputReport;

import app.api.ChatApi;

/**
 * The ChatApi: one-to-one chat requests to the server (history, menus, topics, emoticons,
 * muting, sending) and the quick replies: requestChatBase updates a quick reply's text and
 * requestChatAction deletes one, as their callers use them.
 */
public class ActivityHolder extends ApiHolder implements ChatApi {
    /**
     * Created on first use by getInstance, which is synchronized so two threads never create two
     * instances.
     */
    private static ActivityHolder instance;

    public static synchronized ActivityHolder getInstance() {
        if (instance == null) {
            instance = new ActivityHolder();
        }
        return instance;
    }

    @Override
    public void requestChatHistory(String id, String uid, RequestDataCallback<Chat> callback) {
        get(Chat.class, "/api/chats/history", callback, "id", id, "user_id", uid);
    }

    @Override
    public void requestMenuList(RequestDataCallback<MenuListP> callback) {
        get(MenuListP.class, "/api/chats/menus", callback);
    }

    @Override
    public void requestQuickReplies(String id, RequestDataCallback<QuickReplyListP> callback) {
        get(QuickReplyListP.class, "/api/quick_replies", callback, "type", id);
    }

    @Override
    public void requestQuickReplyByKey(String type, RequestDataCallback<QuickReplyListP> callback) {
        get(QuickReplyListP.class, "/api/quick_replies/by_key", callback, "key", type);
    }

    @Override
    public void requestInputReport(int offset, String limit, String countryType, RequestDataCallback<InputReport> callback) {
        // offset is sent as its decimal text, so 20 becomes "20"; limit and countryType are passed
        // as given and dropped when null.
        post(InputReport.class, "/api/chats/input_report", callback, "offset", v(offset), "limit", limit, "country_type", countryType);
    }

    @Override
    public void requestChatMenu(String id, String uid, String fromId, String type, RequestDataCallback<BaseProtocol> callback) {
        // All four ids are form fields; any null one is left out rather than sent empty.
        post(BaseProtocol.class, "/api/chats/menu", callback, "id", id, "user_id", uid, "from_id", fromId, "type", type);
    }

    @Override
    public void requestChatBase(String type, String content, RequestDataCallback<BaseProtocol> callback) {
        // The argument named type is sent under the field name id, alongside the new content.
        post(BaseProtocol.class, "/api/quick_replies/update", callback, "id", type, "content", content);
    }

    @Override
    public void requestChatById(String id, RequestDataCallback<Chat> callback) {
        get(Chat.class, "/api/chats/user", callback, "user_id", id);
    }

    @Override
    public void requestChatDetail(String id, RequestDataCallback<Chat> callback) {
        get(Chat.class, "/api/chats/detail", callback, "id", id);
    }

    @Override
    public void requestChatSummary(String id, String uid, RequestDataCallback<BaseProtocol> callback) {
        get(BaseProtocol.class, "/api/chats/summary", callback, "id", id, "user_id", uid);
    }

    @Override
    public void requestChatAction(String action, RequestDataCallback<BaseProtocol> callback) {
        // The one argument goes out as the id of the quick reply to remove.
        post(BaseProtocol.class, "/api/quick_replies/delete", callback, "id", action);
    }

    @Override
    public void requestChatGeneral(String id, RequestDataCallback<GeneralResultP> callback) {
        post(GeneralResultP.class, "/api/chats/general", callback, "id", id);
    }

    @Override
    public void requestChatTopics(String id, String uid, int topicId, RequestDataCallback<TopicListP> callback) {
        get(TopicListP.class, "/api/chats/topics", callback, "id", id, "user_id", uid, "topic_id", v(topicId));
    }

    /**
     * The first argument is sent as keyword and the second as id.
     */
    @Override
    public void requestEmoticons(String id, String uid, RequestDataCallback<EmoticonListP> callback) {
        get(EmoticonListP.class, "/api/emoticons", callback, "keyword", id, "id", uid);
    }

    @Override
    public void requestChatMute(String id, boolean mute, RequestDataCallback<GeneralResultP> callback) {
        // mute becomes status 1 or 0 through v, so true posts status=1.
        post(GeneralResultP.class, "/api/chats/mute", callback, "user_id", id, "status", v(mute));
    }

    @Override
    public void sendChatMessage(ChatMsgDM msg, RequestDataCallback<Chat> callback) {
        // The message's plain text, number and flag fields become the form, minus the status and
        // paging fields of an answer; no extra pairs follow.
        post(Chat.class, "/api/chats/send", fields(msg), callback);
    }

    @Override
    public void addQuickVoice(int msgId, int duration, String fileUrl, String remark, RequestDataCallback<BaseProtocol> callback) {
        // A voice quick reply: type is fixed to audio, and the message id and duration go as
        // decimal text.
        post(BaseProtocol.class, "/api/quick_replies/add", callback, "type", "audio", "message_id", v(msgId),
                "duration", v(duration), "file_url", fileUrl, "remark", remark);
    }

    @Override
    public void requestQuickReplyList(RequestDataCallback<QuickReplyListP> callback) {
        get(QuickReplyListP.class, "/api/quick_replies", callback);
    }
}
