package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the one-to-one chat's server side — each user's quick replies
 * (ready-made texts and voice clips) and the messages users send each other, each pushed to its
 * receiver as a "chat" event.
 */
public class ChatRoutes {
    /** Each user's quick replies, in the order they were saved. */
    public final Map<Integer, List<Map<String, Object>>> quickReplies = new LinkedHashMap<>();
    public int nextQuickReplyId;
    /** Every message sent, in order. */
    public final List<Map<String, Object>> messages = new ArrayList<>();

    private static final Map<BackendServer, ChatRoutes> BY_SERVER = new java.util.WeakHashMap<>();

    public static synchronized ChatRoutes of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    private List<Map<String, Object>> repliesOf(BackendState.Account account) {
        return quickReplies.computeIfAbsent(account.id, id -> new ArrayList<>());
    }

    private Map<String, Object> findReply(BackendState.Account account, int id) {
        for (Map<String, Object> reply : repliesOf(account)) {
            if ((int) reply.get("id") == id) {
                return reply;
            }
        }
        return null;
    }

    static void register(BackendServer server) {
        ChatRoutes chat = new ChatRoutes();
        synchronized (ChatRoutes.class) {
            BY_SERVER.put(server, chat);
        }

        server.route("/api/chats/send", request -> {
            BackendState.Account receiver = server.state.accounts.get(request.getInt("receiver_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (receiver == null || receiver.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            String type = request.get("type").isEmpty() ? "text" : request.get("type");
            if ("text".equals(type) ? request.get("content").trim().isEmpty() : request.get("file_url").isEmpty()) {
                return BackendState.error(-1, "消息不能为空");
            }
            Map<String, Object> message = new LinkedHashMap<>();
            message.put("id", chat.messages.size() + 1);
            message.put("sender_id", request.account.id);
            message.put("receiver_id", receiver.id);
            message.put("type", type);
            message.put("content", request.get("content"));
            message.put("file_url", request.get("file_url"));
            message.put("duration", request.getInt("duration", 0));
            message.put("created_at", System.currentTimeMillis());
            chat.messages.add(message);
            Map<String, Object> pushed = new LinkedHashMap<>(message);
            pushed.put("nickname", request.account.nickname);
            pushed.put("avatar_url", request.account.avatar());
            server.pushSocket.push(receiver.id, "chat", pushed);
            Map<String, Object> answer = BackendState.ok();
            answer.put("message", message);
            return answer;
        });

        server.route("/api/quick_replies", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String type = request.get("type");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> reply : chat.repliesOf(request.account)) {
                if (type.isEmpty() || type.equals(reply.get("type"))) {
                    list.add(reply);
                }
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("quick_replies", list);
            return answer;
        });

        server.route("/api/quick_replies/add", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String type = request.get("type").isEmpty() ? "text" : request.get("type");
            if ("audio".equals(type) ? request.get("file_url").isEmpty() : request.get("content").trim().isEmpty()) {
                return BackendState.error(-1, "内容不能为空");
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("id", ++chat.nextQuickReplyId);
            reply.put("type", type);
            reply.put("content", request.get("content"));
            reply.put("remark", request.get("remark"));
            reply.put("file_url", request.get("file_url"));
            reply.put("duration", request.getInt("duration", 0));
            reply.put("status", 1);
            reply.put("status_text", "");
            chat.repliesOf(request.account).add(reply);
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "已保存为快捷回复");
            return answer;
        });

        server.route("/api/quick_replies/update", request -> {
            Map<String, Object> reply = request.account == null ? null : chat.findReply(request.account, request.getInt("id", 0));
            if (reply == null) {
                return BackendState.error(-1, "快捷回复不存在");
            }
            reply.put("remark", request.get("content"));
            // a changed remark is reviewed again
            reply.put("status", 0);
            reply.put("status_text", "审核中");
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "备注已修改");
            return answer;
        });

        server.route("/api/quick_replies/delete", request -> {
            Map<String, Object> reply = request.account == null ? null : chat.findReply(request.account, request.getInt("id", 0));
            if (reply == null) {
                return BackendState.error(-1, "快捷回复不存在");
            }
            chat.repliesOf(request.account).remove(reply);
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "已删除");
            return answer;
        });
    }
}
