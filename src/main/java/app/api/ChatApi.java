/*
 * Declares the chat service calls: fetching history, menus, quick replies, topics, emoticons and
 * input reports, sending messages and changing mute state. Every method returns void and hands its
 * typed result to the RequestDataCallback it is given.
 */
package app.api;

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

public interface ChatApi {
    /**
     * Takes a chat id and a user id and answers with a Chat.
     */
    void requestChatHistory(String id, String uid, RequestDataCallback<Chat> callback);
    void requestMenuList(RequestDataCallback<MenuListP> callback);
    /**
     * requestQuickReplies is keyed by id, requestQuickReplyByKey by a type string, and
     * requestQuickReplyList takes no key; all three answer with a QuickReplyListP.
     */
    void requestQuickReplies(String id, RequestDataCallback<QuickReplyListP> callback);
    void requestQuickReplyByKey(String type, RequestDataCallback<QuickReplyListP> callback);
    /**
     * offset is an int while limit is passed as a String, together with a country type string.
     */
    void requestInputReport(int offset, String limit, String countryType, RequestDataCallback<InputReport> callback);
    void requestChatMenu(String id, String uid, String fromId, String type, RequestDataCallback<BaseProtocol> callback);
    void requestChatBase(String type, String content, RequestDataCallback<BaseProtocol> callback);
    void requestChatById(String id, RequestDataCallback<Chat> callback);
    void requestChatDetail(String id, RequestDataCallback<Chat> callback);
    void requestChatSummary(String id, String uid, RequestDataCallback<BaseProtocol> callback);
    void requestChatAction(String action, RequestDataCallback<BaseProtocol> callback);
    void requestChatGeneral(String id, RequestDataCallback<GeneralResultP> callback);
    void requestChatTopics(String id, String uid, int topicId, RequestDataCallback<TopicListP> callback);
    void requestEmoticons(String id, String uid, RequestDataCallback<EmoticonListP> callback);
    void requestChatMute(String id, boolean mute, RequestDataCallback<GeneralResultP> callback);
    /**
     * Takes a ChatMsgDM from the dao bean package and answers with a Chat.
     */
    void sendChatMessage(ChatMsgDM msg, RequestDataCallback<Chat> callback);
    void requestQuickReplyList(RequestDataCallback<QuickReplyListP> callback);
    /** Saves the voice message msgId (its clip fileUrl, duration seconds) as a quick voice reply with remark. */
    void addQuickVoice(int msgId, int duration, String fileUrl, String remark, RequestDataCallback<BaseProtocol> callback);
}
