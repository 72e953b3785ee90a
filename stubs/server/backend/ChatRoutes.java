package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the one-to-one chat's server side — each user's quick replies
 * (ready-made texts and voice clips) and the messages users send each other, each pushed to its
 * receiver as a "chat" event; the chat page's partner (follow, block, remark, intimacy from the
 * messages exchanged, the love tree), its history and its topics.
 */
public class ChatRoutes {
    /** Each user's quick replies, in the order they were saved. */
    public final Map<Integer, List<Map<String, Object>>> quickReplies = new LinkedHashMap<>();
    public int nextQuickReplyId;
    /** Every message sent, in order. */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** "a:b": a blocked b. */
    public final java.util.Set<String> blocks = new java.util.HashSet<>();
    /** "a:b": the remark a gave b. */
    public final Map<String, String> remarks = new LinkedHashMap<>();
    /** "a:b" with a < b: the flowers the pair gave their love tree. */
    public final Map<String, Integer> loveTrees = new LinkedHashMap<>();

    /** The messages between users a and b, in order. */
    public List<Map<String, Object>> between(int a, int b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : messages) {
            int sender = (int) message.get("sender_id");
            int receiver = (int) message.get("receiver_id");
            if (sender == a && receiver == b || sender == b && receiver == a) {
                list.add(message);
            }
        }
        return list;
    }

    public int nextCallId;

    static int callPrice(String type) {
        return "video".equals(type) ? 50 : 30;
    }

    static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The chat page's partner as the asker sees them: their profile, with the chat's own fields. */
    Map<String, Object> chatUser(BackendServer server, BackendState.Account asker, BackendState.Account other) {
        Map<String, Object> user = ProfileRoutes.of(server).profileJson(server, other, asker);
        String key = asker.id + ":" + other.id;
        boolean following = LiveRoutes.of(server).follows.contains(key);
        user.put("following", following);
        user.put("guide_follow", !following);
        user.put("is_black", blocks.contains(key));
        user.put("remark", remarks.get(key));
        int exchanged = between(asker.id, other.id).size();
        int flowers = loveTrees.getOrDefault(pair(asker.id, other.id), 0);
        if (exchanged > 0) {
            Map<String, Object> intimacy = new LinkedHashMap<>();
            intimacy.put("intimacy_text", (exchanged + flowers * 10) / 10.0 + "°");
            intimacy.put("describe", "亲密度");
            user.put("intimacy_info", intimacy);
        }
        user.put("is_support_love_tree", true);
        user.put("show_quick_reply", false);
        return user;
    }

    /** Keeps a message from sender to receiver and pushes it to the receiver as a "chat" event. */
    Map<String, Object> post(BackendServer server, BackendState.Account sender, BackendState.Account receiver,
                             String type, String content, String fileUrl, int duration) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", messages.size() + 1);
        message.put("sender_id", sender.id);
        message.put("receiver_id", receiver.id);
        message.put("type", type);
        message.put("content", content);
        message.put("file_url", fileUrl);
        message.put("duration", duration);
        message.put("created_at", System.currentTimeMillis());
        messages.add(message);
        Map<String, Object> pushed = new LinkedHashMap<>(message);
        pushed.put("nickname", sender.nickname);
        pushed.put("avatar_url", sender.avatar());
        server.pushSocket.pushOrKeep(receiver.id, "chat", pushed);
        return message;
    }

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
            if (chat.blocks.contains(receiver.id + ":" + request.account.id)) {
                return BackendState.error(-1, "对方已将你拉黑，消息发送失败");
            }
            String type = request.get("type").isEmpty() ? "text" : request.get("type");
            String content = request.get("content");
            if ("dice".equals(type)) {
                content = String.valueOf(1 + server.state.random.nextInt(6));
            } else if ("finger".equals(type)) {
                content = new String[]{"石头", "剪刀", "布"}[server.state.random.nextInt(3)];
            } else if ("text".equals(type) ? content.trim().isEmpty() : request.get("file_url").isEmpty()) {
                return BackendState.error(-1, "消息不能为空");
            }
            Map<String, Object> message = chat.post(server, request.account, receiver, type, content,
                    request.get("file_url"), request.getInt("duration", 0));
            Map<String, Object> answer = BackendState.ok();
            answer.put("message", message);
            return answer;
        });

        server.route("/api/chats/history", request -> {
            BackendState.Account other = server.state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (other == null) {
                return BackendState.error(-1, "用户不存在");
            }
            List<Map<String, Object>> list = chat.between(request.account.id, other.id);
            Map<String, Object> answer = BackendState.ok();
            answer.put("messages", new ArrayList<>(list.subList(Math.max(0, list.size() - 50), list.size())));
            return answer;
        });

        server.route("/api/chats/user", request -> {
            BackendState.Account other = server.state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (other == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("user", chat.chatUser(server, request.account, other));
            answer.put("chat_placeholder", "和" + other.nickname + "打个招呼吧");
            return answer;
        });

        server.route("/api/chats/topics", request -> {
            BackendState.Account other = server.state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null || other == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("topics", java.util.Arrays.asList(other.nickname + "，你平时喜欢做什么？",
                    "你好" + other.nickname + "，我是" + request.account.nickname + "，很高兴认识你",
                    other.nickname + "，最近有什么开心的事吗？"));
            return answer;
        });

        // The chat's actions on its partner: type remark (id: the remark), black, top, love_tree.
        server.route("/api/chats/menu", request -> {
            BackendState.Account other = server.state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (other == null || other.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            String key = request.account.id + ":" + other.id;
            Map<String, Object> answer = BackendState.ok();
            switch (request.get("type")) {
                case "remark":
                    if (request.get("id").trim().isEmpty()) {
                        chat.remarks.remove(key);
                    } else {
                        chat.remarks.put(key, request.get("id").trim());
                    }
                    answer.put("error_reason", "备注已保存");
                    break;
                case "black":
                    boolean blocked = !chat.blocks.remove(key);
                    if (blocked) {
                        chat.blocks.add(key);
                    }
                    answer.put("error_reason", blocked ? "已拉黑" : "已取消拉黑");
                    break;
                case "top":
                    answer.put("error_reason", "已置顶");
                    break;
                case "love_tree":
                    int flowers = chat.loveTrees.merge(pair(request.account.id, other.id), 1, Integer::sum);
                    Map<String, Object> tip = new LinkedHashMap<>();
                    tip.put("title", "爱情树");
                    tip.put("content", "你为你们的爱情树浇了第" + flowers + "朵爱心");
                    tip.put("style", "dialog");
                    answer.put("tip_popup", tip);
                    break;
                default:
                    return BackendState.error(-1, "不支持的操作");
            }
            return answer;
        });

        // The calls a user may make to another: video and audio, each with its price per minute.
        server.route("/api/users/abilities", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> buttons = new ArrayList<>();
            for (String type : new String[]{"video", "audio"}) {
                Map<String, Object> button = new LinkedHashMap<>();
                button.put("type", type);
                button.put("title", "video".equals(type) ? "视频通话" : "语音通话");
                button.put("price_text", callPrice(type) + "金币/分钟");
                buttons.add(button);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("dialog", buttons);
            return answer;
        });

        // A call: its first minute is paid at once (no coins: the recharge answer); the one called is told.
        server.route("/api/agora_dialogs/create", request -> {
            BackendState.Account receiver = server.state.accounts.get(request.getInt("receiver_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (receiver == null || receiver.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            if (chat.blocks.contains(receiver.id + ":" + request.account.id)) {
                return BackendState.error(-1, "对方已将你拉黑");
            }
            String type = "audio".equals(request.get("type")) ? "audio" : "video";
            if (request.account.coins < callPrice(type)) {
                return RoomRoutes.recharge(server);
            }
            request.account.coins -= callPrice(type);
            Map<String, Object> dialog = BackendState.ok();
            dialog.put("id", ++chat.nextCallId);
            dialog.put("action", "call");
            dialog.put("type", type);
            dialog.put("channel_no", "chat_" + chat.nextCallId);
            dialog.put("sender", RoomRoutes.userJson(request.account));
            dialog.put("receiver", RoomRoutes.userJson(receiver));
            server.pushSocket.push(receiver.id, "agora", dialog);
            return dialog;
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
            // what a voice message must be to be saved as a quick voice
            Map<String, Object> rule = new LinkedHashMap<>();
            rule.put("min_duration", 1);
            rule.put("max_duration", 60);
            rule.put("remark_tip", "给这段快捷语音起个名字");
            rule.put("min_length", 1);
            rule.put("max_length", 10);
            answer.put("audio_rule", rule);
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
