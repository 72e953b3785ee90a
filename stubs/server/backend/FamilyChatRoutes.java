package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: a family's chat room — its messages by pages, sending (dice and
 * finger guessing thrown here; an @mention and a pinned message are paid), each message pushed
 * to the other members ("family_chat"), a member's red packet as a message, a member's card with the viewer's view of it, the
 * blacklist, the members' contribution ranking, the family's air drop, and a manager's mic
 * actions in (and closing of) the family's voice room. The family detail is
 * answered with what the chat page shows (abilities, pinned message, tips, the open voice room),
 * and the member actions tell the member concerned.
 */
public class FamilyChatRoutes {
    public static final int PAGE_SIZE = 20;
    /** What an @mention and a pinned message cost, in coins. */
    public static final int MENTION_PRICE = 10;
    public static final int TOP_PRICE = 50;
    public static final int AIR_DROP_PRICE = 10;
    static final String[] FINGERS = {"石头", "剪刀", "布"};

    /** Each family's messages, oldest first. */
    public final Map<Integer, List<Map<String, Object>>> messages = new LinkedHashMap<>();
    public final Map<Integer, Map<String, Object>> topMessages = new LinkedHashMap<>();
    /** What each member gave in each family (coins). */
    public final Map<Integer, Map<Integer, Integer>> contributions = new LinkedHashMap<>();
    public final Map<Integer, java.util.Set<Integer>> blacklists = new LinkedHashMap<>();
    public int nextMessageId = 1;

    private static final Map<BackendServer, FamilyChatRoutes> STORES = new java.util.WeakHashMap<>();

    public static synchronized FamilyChatRoutes of(BackendServer server) {
        return STORES.computeIfAbsent(server, key -> new FamilyChatRoutes());
    }

    List<Map<String, Object>> messagesOf(int familyId) {
        return messages.computeIfAbsent(familyId, id -> new ArrayList<>());
    }

    java.util.Set<Integer> blacklistOf(int familyId) {
        return blacklists.computeIfAbsent(familyId, id -> new java.util.LinkedHashSet<>());
    }

    int contributionOf(int familyId, int userId) {
        return contributions.getOrDefault(familyId, new LinkedHashMap<>()).getOrDefault(userId, 0);
    }

    void contribute(int familyId, int userId, int coins) {
        contributions.computeIfAbsent(familyId, id -> new LinkedHashMap<>()).merge(userId, coins, Integer::sum);
    }

    /** The air drop's level in a family: one more for each 100 coins given, at most 3. */
    int airDropLevel(int familyId) {
        int total = 0;
        for (int coins : contributions.getOrDefault(familyId, new LinkedHashMap<>()).values()) {
            total += coins;
        }
        return Math.min(3, 1 + total / 100);
    }

    /** Sends a message to the family as account; null answers the error. */
    public Map<String, Object> send(BackendServer server, FamilyRoutes.Family family, BackendState.Account account,
                                    BackendServer.Request request) {
        String type = request.get("type").isEmpty() ? "text" : request.get("type");
        String content = request.get("content");
        if ("text".equals(type) && content.trim().isEmpty()) {
            return BackendState.error(-1, "消息不能为空");
        }
        if (!"text".equals(type) && !"dice".equals(type) && !"finger".equals(type) && request.get("file_url").isEmpty()) {
            return BackendState.error(-1, "消息不能为空");
        }
        if (family.forbidden.contains(account.id)) {
            return BackendState.error(-1, "你已被禁言，暂时不能发言");
        }
        int price = (request.get("mention_ids").isEmpty() ? 0 : MENTION_PRICE) + (request.getInt("top", 0) == 1 ? TOP_PRICE : 0);
        if (account.coins < price) {
            return RoomRoutes.recharge(server);
        }
        account.coins -= price;
        if ("dice".equals(type)) {
            content = "掷出了 " + (1 + server.state.random.nextInt(6)) + " 点";
        } else if ("finger".equals(type)) {
            content = "出了" + FINGERS[server.state.random.nextInt(FINGERS.length)];
        }
        Map<String, Object> message = message(family, account, type, content);
        message.put("file_url", request.get("file_url"));
        if ("image".equals(type)) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("big_url", request.get("file_url"));
            image.put("small_url", request.get("file_url"));
            message.put("image", image);
        }
        message.put("duration", request.getInt("duration", 0));
        message.put("mention_ids", request.get("mention_ids"));
        message.put("top", request.getInt("top", 0));
        if (request.getInt("top", 0) == 1) {
            topMessages.put(family.id, message);
        }
        post(server, family, message, account.id);
        return message;
    }

    /** A new message of the family's chat, from the account. */
    Map<String, Object> message(FamilyRoutes.Family family, BackendState.Account account, String type, String content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("id", nextMessageId++);
        message.put("family_id", family.id);
        message.put("type", type);
        message.put("content", content);
        message.put("created_at", System.currentTimeMillis());
        message.put("sender", RoomRoutes.userJson(account));
        return message;
    }

    /** Keeps the message in the family's chat and pushes it to the members but the one given. */
    void post(BackendServer server, FamilyRoutes.Family family, Map<String, Object> message, int except) {
        messagesOf(family.id).add(message);
        Map<String, Object> pushed = new LinkedHashMap<>();
        pushed.put("message", message);
        pushed.put("family_name", family.name);
        pushed.put("family_avatar_url", family.avatarUrl);
        for (int member : family.members) {
            if (member != except) {
                server.pushSocket.push(member, "family_chat", pushed);
            }
        }
    }

    /**
     * Puts the account's red packet in the family's chat as a red_packet message, whose packet is
     * the stored one (its status follows the opens). Every member is told, the sender too: the
     * app sends a packet through its form, not as a message of the chat.
     */
    void postRedPacket(BackendServer server, FamilyRoutes.Family family, BackendState.Account account, Map<String, Object> packet) {
        Map<String, Object> message = message(family, account, "red_packet", (String) packet.get("title"));
        message.put("red_packet", packet);
        post(server, family, message, 0);
    }

    /** Tells the member of a change in the family (kicked, made an elder, ...). */
    static void tell(BackendServer server, FamilyRoutes.Family family, int userId, String action, String content) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("action", action);
        event.put("family_id", family.id);
        event.put("content", content);
        Map<String, Object> pushed = new LinkedHashMap<>();
        pushed.put("event", event);
        server.pushSocket.push(userId, "family_chat", pushed);
    }

    static void register(BackendServer server) {
        FamilyChatRoutes chat = of(server);
        FamilyRoutes families = FamilyRoutes.of(server);
        BackendState state = server.state;
        VoiceRoutes voice = VoiceRoutes.of(server);

        server.route("/api/families/chats", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            if (family == null) {
                return BackendState.error(-1, "家族不存在");
            }
            boolean tourist = family.visitorPattern == 1 && request.account != null && families.familyOf(request.account.id) == null;
            if (request.account == null || !family.members.contains(request.account.id) && !tourist) {
                return BackendState.error(-1, "你不是该家族成员");
            }
            List<Map<String, Object>> all = chat.messagesOf(family.id);
            int before = request.getInt("user_id", 0);
            int end = all.size();
            while (before > 0 && end > 0 && (int) all.get(end - 1).get("id") >= before) {
                end--;
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("chats", new ArrayList<>(all.subList(Math.max(0, end - PAGE_SIZE), end)));
            return answer;
        });

        server.route("/api/families/chats/send", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (family == null || !family.members.contains(request.account.id)) {
                return BackendState.error(-1, "加入家族后才能发言");
            }
            return chat.send(server, family, request.account, request);
        });

        // The detail, with what the chat page shows for the viewer.
        BackendServer.Route detail = server.routes.get("/api/families/detail");
        server.route("/api/families/detail", request -> {
            Map<String, Object> answer = detail.handle(request);
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            if (family == null || request.account == null) {
                return answer;
            }
            List<Object> abilities = new ArrayList<>();
            Map<String, Object> mention = new LinkedHashMap<>();
            mention.put("key", "mention");
            mention.put("is_available", request.account.coins >= MENTION_PRICE);
            mention.put("recharge", RoomRoutes.recharge(server).get("recharge"));
            abilities.add(mention);
            answer.put("abilities", abilities);
            answer.put("mention_color", "#1AD7FF");
            answer.put("top_price_text", "置顶 " + TOP_PRICE + " 金币");
            answer.put("top_message", chat.topMessages.get(family.id));
            answer.put("is_support_voice_room", true);
            answer.put("can_create_voice_room", FamilyRoutes.manages(family, request.account));
            synchronized (voice) {
                VoiceRoutes.VoiceRoom room = voice.room(family.id);
                if (!room.online.isEmpty()) {
                    Map<String, Object> open = voice.roomJson(family, room, request.account, state);
                    open.put("description", voice.description(family));
                    answer.put("voice_room", open);
                    answer.put("voice_room_id", family.id);
                }
            }
            if (!family.members.contains(request.account.id)) {
                answer.put("auth_tip_text", "加入家族，和大家一起聊天");
            }
            return answer;
        });

        // A member as the viewer sees them in the chat: role, muted, blacklisted.
        server.route("/api/families/user", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            BackendState.Account account = state.accounts.get(request.getInt("user_id", 0));
            if (family == null || account == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> user = RoomRoutes.userJson(account);
            int role = family.roleNumber(account.id);
            user.put("role", role == 1 ? "patriarch" : role == 2 ? "elder" : role == 3 ? "member" : "");
            user.put("forbidden", family.forbidden.contains(account.id));
            user.put("is_black", chat.blacklistOf(family.id).contains(account.id));
            user.put("rank_value", String.valueOf(chat.contributionOf(family.id, account.id)));
            return user;
        });

        // Blacklisting besides the member actions; the member concerned hears of each action.
        BackendServer.Route manage = server.routes.get("/api/families/members/manage");
        server.route("/api/families/members/manage", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            int userId = request.getInt("user_id", 0);
            String action = request.get("action");
            if (family != null && ("black".equals(action) || "unblack".equals(action))) {
                if (!FamilyRoutes.manages(family, request.account)) {
                    return BackendState.error(-1, "只有族长和长老可以管理成员");
                }
                if ("black".equals(action)) {
                    chat.blacklistOf(family.id).add(userId);
                    family.members.remove(Integer.valueOf(userId));
                    family.elders.remove(userId);
                } else {
                    chat.blacklistOf(family.id).remove(userId);
                }
                Map<String, Object> answer = BackendState.ok();
                answer.put("error_reason", "black".equals(action) ? "已拉黑" : "已解除拉黑");
                return answer;
            }
            Map<String, Object> answer = manage.handle(request);
            if (family != null && "kick".equals(action) && Integer.valueOf(0).equals(answer.getOrDefault("error", 0))) {
                tell(server, family, userId, "kick", "你已被移出家族" + family.name);
            }
            return answer;
        });

        // The member made an elder or a plain member again hears of it.
        BackendServer.Route position = server.routes.get("/api/families/position");
        server.route("/api/families/position", request -> {
            Map<String, Object> answer = position.handle(request);
            FamilyRoutes.Family family = request.account == null ? null : families.familyOf(request.account.id);
            if (family != null && Integer.valueOf(0).equals(answer.getOrDefault("error", 0))) {
                boolean elder = request.getInt("position", 0) == 1;
                tell(server, family, request.getInt("user_id", 0), elder ? "set_elder" : "cancel_elder", "");
            }
            return answer;
        });

        // The members by what they gave in the family (type 2), others as before.
        BackendServer.Route users = server.routes.get("/api/families/users");
        server.route("/api/families/users", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("family_id", 0));
            if (family == null || request.getInt("type", 0) != 2) {
                return users.handle(request);
            }
            List<Integer> ranked = new ArrayList<>(family.members);
            ranked.sort((a, b) -> chat.contributionOf(family.id, b) - chat.contributionOf(family.id, a));
            List<Object> rows = new ArrayList<>();
            for (int id : ranked) {
                Map<String, Object> user = RoomRoutes.userJson(state.accounts.get(id));
                user.put("rank_value", String.valueOf(chat.contributionOf(family.id, id)));
                rows.add(user);
            }
            return FamilyRoutes.page(rows, 1, 50, "users");
        });

        // A manager takes a user off the mic (kick) or closes their mic (close_mic) in the
        // family's voice room; a manager closes the room, and every member hears of it.
        VoiceRoutes.roomRoute(server, voice, "/api/voice_rooms/mic/manage", (request, family, room) -> {
            int userId = request.getInt("user_id", 0);
            if (!FamilyRoutes.manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以管理麦位");
            }
            if (room.seatOf(userId) < 0) {
                return BackendState.error(-1, "该用户不在麦上");
            }
            if ("kick".equals(request.get("action"))) {
                room.seats[room.seatOf(userId)] = 0;
                room.micOpen.remove(userId);
            } else if ("close_mic".equals(request.get("action"))) {
                room.micOpen.remove(userId);
            } else {
                return BackendState.error(-1, "未知操作");
            }
            return voice.seatsChanged(server, request, family, room);
        });
        VoiceRoutes.roomRoute(server, voice, "/api/families/voice_room/close", (request, family, room) -> {
            if (!FamilyRoutes.manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以关闭语音房");
            }
            java.util.Arrays.fill(room.seats, 0);
            room.micOpen.clear();
            room.applies.clear();
            room.online.clear();
            for (int member : family.members) {
                tell(server, family, member, "close_voice_room", "");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "语音房已关闭");
            return answer;
        });

        server.route("/api/air_drops/activities", request -> {
            Map<String, Object> answer = BackendState.ok();
            answer.put("level", chat.airDropLevel(request.getInt("room_id", 0)));
            return answer;
        });

        // Giving to the family's air drop: gift_num times its price, which fills the air drop of
        // its level and raises the level.
        server.route("/api/air_drops/send", request -> {
            FamilyRoutes.Family family = families.families.get(request.getInt("room_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (family == null || !family.members.contains(request.account.id)) {
                return BackendState.error(-1, "加入家族后才能参与空投");
            }
            int price = Math.max(1, request.getInt("gift_num", 1)) * AIR_DROP_PRICE;
            if (request.account.coins < price) {
                return RoomRoutes.recharge(server);
            }
            request.account.coins -= price;
            synchronized (voice) {
                voice.fillAirDrop(String.valueOf(family.id), chat.airDropLevel(family.id), price);
            }
            chat.contribute(family.id, request.account.id, price);
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "已助力空投");
            return answer;
        });
    }
}
