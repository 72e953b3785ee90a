package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the voice room's own paths (its settings, backgrounds, ranks,
 * music, air drops) and the red packet waiting for a user; the family's members hear when its
 * room opens, when its notice changes and when it closes.
 */
public class VoiceRoutes {
    private static final Map<BackendServer, VoiceRoutes> OF = new WeakHashMap<>();

    /** Air drop fill per "room:level" (0..100) and who grabbed each detonated one. */
    public final Map<String, Integer> airDropProgress = new HashMap<>();
    public final Map<String, Set<Integer>> airDropWinners = new HashMap<>();
    /** Background modes for sale: id, title, price in coins. */
    public static final Object[][] MODES = {{1, "7天", 100}, {2, "30天", 300}, {3, "永久", 1000}};
    /** The mode each "user:goods" was bought with. */
    public final Map<String, Integer> purchases = new HashMap<>();

    /** Room backgrounds (decorates): id, title; the first FREE_DECORATES are free, the others sold
     * as goods through the modes on sale. */
    public static final String[] DECORATES = {"星空", "海边", "森林", "城堡", "樱花", "极光", "雪山", "花园", "夜市", "沙漠", "宇宙", "古风"};
    public static final int FREE_DECORATES = 3;
    public static final int DECORATES_PER_PAGE = 4;
    /** Each voice room's settings by its id (the keys of the update path and what detail answers). */
    public final Map<Integer, Map<String, Object>> roomSettings = new HashMap<>();

    /** A voice room's settings, with their defaults until first saved. */
    public synchronized Map<String, Object> settings(int roomId) {
        return roomSettings.computeIfAbsent(roomId, id -> {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("room_notice", "");
            json.put("mode", "normal");
            json.put("upper_mic_pattern", "mic_free");
            json.put("visitor_pattern_status", 1);
            json.put("decorate_id", 1);
            return json;
        });
    }

    /** Whether the user may use a background: the free ones and those the user bought. */
    public synchronized boolean owns(int userId, int decorateId) {
        return decorateId >= 1 && (decorateId <= FREE_DECORATES || purchases.containsKey(userId + ":" + decorateId));
    }

    /** A family's voice room (its id is the family's): eight seats (user ids, 0 free), whose mics
     * are open, who applied for a mic, who is inside, and what each user gave and got there. */
    public static class VoiceRoom {
        public final int[] seats = new int[8];
        public final Set<Integer> micOpen = new LinkedHashSet<>();
        public final List<Integer> applies = new ArrayList<>();
        public final Set<Integer> online = new LinkedHashSet<>();
        public final Map<Integer, Integer> fortune = new HashMap<>();
        public final Map<Integer, Integer> charm = new HashMap<>();

        int seatOf(int userId) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == userId) {
                    return i;
                }
            }
            return -1;
        }
    }

    public final Map<Integer, VoiceRoom> rooms = new HashMap<>();
    /** The quick phrases the room's input offers. */
    public static final String[] FAST_WORDS = {"欢迎来到语聊房", "大家好", "求上麦", "欢迎新朋友", "主持人辛苦了", "点个关注吧"};

    public synchronized VoiceRoom room(int familyId) {
        return rooms.computeIfAbsent(familyId, id -> new VoiceRoom());
    }

    /** A gift sent in a room: the sender's fortune and the receiver's charm there grow by its price. */
    public synchronized void recordGift(int familyId, int senderId, int receiverId, int price) {
        VoiceRoom room = room(familyId);
        room.fortune.merge(senderId, price, Integer::sum);
        room.charm.merge(receiverId, price, Integer::sum);
    }

    /** The room as the viewer sees it: the family's picture and theme, online users, the viewer's
     * role and seat status, the seats and the room's settings. */
    Map<String, Object> roomJson(FamilyRoutes.Family family, VoiceRoom room, BackendState.Account viewer, BackendState state) {
        Map<String, Object> json = BackendState.ok();
        int role = family.roleNumber(viewer.id);
        json.put("id", family.id);
        json.put("voice_room_id", family.id);
        json.put("family_id", family.id);
        json.put("theme", family.name + "的语聊房");
        json.put("avatar_url", family.avatarUrl);
        json.put("role", role == 0 ? 4 : role);
        json.put("is_open", true);
        json.put("is_inside", room.online.contains(viewer.id));
        json.put("auth_num", role == 1 || role == 2 ? room.applies.size() : 0);
        json.put("seat_status", room.seatOf(viewer.id) >= 0 ? 2 : room.applies.contains(viewer.id) ? 1 : 0);
        json.putAll(settings(family.id));
        List<Map<String, Object>> seats = new ArrayList<>();
        for (int i = 0; i < room.seats.length; i++) {
            Map<String, Object> seat = new LinkedHashMap<>();
            seat.put("position", i);
            BackendState.Account user = state.accounts.get(room.seats[i]);
            if (user != null) {
                seat.putAll(RoomRoutes.userJson(user));
                seat.put("user_id", user.id);
                seat.put("mic_status", room.micOpen.contains(user.id) ? 1 : 0);
            }
            seats.add(seat);
        }
        json.put("seats", seats);
        List<Object> users = new ArrayList<>();
        for (int id : room.online) {
            if (users.size() < 3) {
                users.add(RoomRoutes.userJson(state.accounts.get(id)));
            }
        }
        Map<String, Object> rank = new LinkedHashMap<>();
        rank.put("online_user_num", room.online.size());
        rank.put("users", users);
        json.put("online_user_num", room.online.size());
        json.put("online_rank_info", rank);
        return json;
    }

    public static synchronized VoiceRoutes of(BackendServer server) {
        return OF.get(server);
    }

    /** What the family chat shows of the family's open voice room: its notice, else that it is open. */
    String description(FamilyRoutes.Family family) {
        String notice = String.valueOf(settings(family.id).get("room_notice"));
        return notice.isEmpty() ? family.name + "的语聊房开启了，快来一起聊天吧" : notice;
    }

    /** Tells each member of the family that the tip of its voice room is now describe. */
    static void tellDescription(BackendServer server, FamilyRoutes.Family family, String describe) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("action", "update_voice_room_des");
        event.put("family_id", family.id);
        event.put("describe", describe);
        for (int member : family.members) {
            server.pushSocket.push(member, "family_chat", Map.of("event", event));
        }
    }

    /** Gifts sent in a room fill its air drop of that level, up to 100. */
    public void fillAirDrop(String roomId, int level, int amount) {
        airDropProgress.merge(roomId + ":" + level, Math.min(100, amount), (a, b) -> Math.min(100, a + b));
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        VoiceRoutes voice = new VoiceRoutes();
        synchronized (VoiceRoutes.class) {
            OF.put(server, voice);
        }

        // The background modes for sale; the one the user bought last (else the first) is chosen.
        server.route("/api/voice_rooms/modes", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            int chosen;
            synchronized (voice) {
                chosen = voice.purchases.entrySet().stream()
                        .filter(e -> e.getKey().startsWith(request.account.id + ":"))
                        .map(Map.Entry::getValue).reduce((a, b) -> b).orElse(1);
            }
            List<Map<String, Object>> modes = new ArrayList<>();
            for (Object[] mode : MODES) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", mode[0]);
                json.put("title", mode[1]);
                json.put("price", mode[2]);
                json.put("is_selected", chosen == (int) mode[0]);
                modes.add(json);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("name", "房间背景");
            answer.put("image_url", server.url() + "/files/room_bg_" + request.get("user_id") + ".png");
            answer.put("product_list", modes);
            return answer;
        });

        // Buys goods for a mode's price; too few coins answer the recharge error.
        server.route("/api/voice_rooms/modes/buy", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            int modeId = request.getInt("mode_id", 0);
            Object[] mode = null;
            for (Object[] m : MODES) {
                if ((int) m[0] == modeId) {
                    mode = m;
                }
            }
            if (mode == null || request.getInt("goods_id", 0) <= 0) {
                return BackendState.error(-1, "商品不存在");
            }
            if (request.account.coins < (int) mode[2]) {
                return RoomRoutes.recharge(server);
            }
            request.account.coins -= (int) mode[2];
            synchronized (voice) {
                voice.purchases.put(request.account.id + ":" + request.get("goods_id"), modeId);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "购买成功");
            return answer;
        });

        // The background tabs: the user's own backgrounds and the shop, each with its decorates path.
        server.route("/api/voice_rooms/backgrounds", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> tabs = new ArrayList<>();
            String[][] tabInfo = {{"available", "我的背景"}, {"shop", "更多背景"}};
            for (String[] info : tabInfo) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("code", info[0]);
                tab.put("title", info[1]);
                tab.put("url", "/api/voice_rooms/decorates/" + info[0]);
                tab.put("is_select", tabs.isEmpty());
                tabs.add(tab);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("tabs", tabs);
            return answer;
        });

        // One page of a tab's backgrounds; the room's own background is marked selected.
        for (String code : new String[]{"available", "shop"}) {
            server.route("/api/voice_rooms/decorates/" + code, request -> {
                if (request.account == null) {
                    return BackendState.error(-104, "请先登录");
                }
                Object current = voice.settings(request.getInt("voice_room_id", 0)).get("decorate_id");
                List<Map<String, Object>> all = new ArrayList<>();
                for (int id = 1; id <= DECORATES.length; id++) {
                    if (voice.owns(request.account.id, id) == code.equals("shop")) {
                        continue;
                    }
                    Map<String, Object> json = new LinkedHashMap<>();
                    json.put("id", id);
                    json.put("title", DECORATES[id - 1]);
                    json.put("price", id <= FREE_DECORATES ? 0 : 100 * id);
                    json.put("image_url", server.url() + "/files/room_decorate_" + id + ".png");
                    json.put("is_selected", current.equals(id));
                    all.add(json);
                }
                int total = Math.max(1, (all.size() + DECORATES_PER_PAGE - 1) / DECORATES_PER_PAGE);
                int page = Math.min(Math.max(request.getInt("page", 1), 1), total);
                Map<String, Object> answer = BackendState.ok();
                answer.put("decorates", all.subList((page - 1) * DECORATES_PER_PAGE, Math.min(all.size(), page * DECORATES_PER_PAGE)));
                answer.put("current_page", page);
                answer.put("total_page", total);
                return answer;
            });
        }

        // A voice room's notice and settings.
        server.route("/api/voice_rooms/detail", request -> {
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(voice.settings(request.getInt("voice_room_id", 0)));
            return answer;
        });

        // Saves the settings sent; a value out of its choices, or a background the user does not
        // own, refuses the whole save.
        server.route("/api/voice_rooms/update", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String mode = request.params.get("mode");
            String pattern = request.params.get("upper_mic_pattern");
            String visitor = request.params.get("visitor_pattern_status");
            String notice = request.params.get("room_notice");
            int decorate = request.getInt("decorate_id", 0);
            if (mode != null && !mode.equals("normal") && !mode.equals("birthday")
                    || pattern != null && !pattern.equals("mic_free") && !pattern.equals("mic_sequence")
                    || visitor != null && !visitor.equals("0") && !visitor.equals("1")) {
                return BackendState.error(-1, "设置有误");
            }
            if (notice != null && notice.length() > 500) {
                return BackendState.error(-1, "公告最多500字");
            }
            if (request.params.containsKey("decorate_id") && !voice.owns(request.account.id, decorate)) {
                return BackendState.error(-1, "请先购买该背景");
            }
            Map<String, Object> settings = voice.settings(request.getInt("voice_room_id", 0));
            synchronized (voice) {
                if (mode != null) {
                    settings.put("mode", mode);
                }
                if (pattern != null) {
                    settings.put("upper_mic_pattern", pattern);
                }
                if (visitor != null) {
                    settings.put("visitor_pattern_status", Integer.parseInt(visitor));
                }
                if (notice != null) {
                    settings.put("room_notice", notice);
                    FamilyRoutes.Family family = FamilyRoutes.of(server).families.get(request.getInt("voice_room_id", 0));
                    if (family != null && !voice.room(family.id).online.isEmpty()) {
                        tellDescription(server, family, voice.description(family));
                    }
                }
                if (request.params.containsKey("decorate_id")) {
                    settings.put("decorate_id", decorate);
                }
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "保存成功");
            return answer;
        });

        // A room's air drop at a level: its fill and rewards; once full (100) the asking user grabs
        // a reward and the grabbers are listed.
        server.route("/api/air_drops", request -> {
            int level = request.getInt("status", 0);
            if (level < 1 || level > 3) {
                return BackendState.error(-1, "空投等级有误");
            }
            String key = request.get("room_id") + ":" + level;
            int progress;
            List<Map<String, Object>> users = new ArrayList<>();
            synchronized (voice) {
                progress = voice.airDropProgress.getOrDefault(key, 0);
                if (progress >= 100 && request.account != null) {
                    voice.airDropWinners.computeIfAbsent(key, k -> new LinkedHashSet<>()).add(request.account.id);
                }
                for (int id : voice.airDropWinners.getOrDefault(key, new LinkedHashSet<>())) {
                    users.add(RoomRoutes.userJson(state.accounts.get(id)));
                }
            }
            List<Map<String, Object>> rewards = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("name", (level * 10 * (i + 1)) + "金币");
                reward.put("image_url", server.url() + "/files/air_drop_" + level + "_" + i + ".png");
                reward.put("bgcolor", "#FF8A00");
                reward.put("reward_text", "x" + (4 - i));
                rewards.add(reward);
            }
            Map<String, Object> levelInfo = new LinkedHashMap<>();
            levelInfo.put("level_icon_url", server.url() + "/files/air_drop_lv" + level + ".png");
            Map<String, Object> answer = BackendState.ok();
            answer.put("rule_url", server.url() + "/pages/air_drop_rule");
            answer.put("progress_bar", progress);
            answer.put("rewards", rewards);
            answer.put("level_info", levelInfo);
            answer.put("users", users);
            return answer;
        });

        registerRoom(server, voice);

        // An unopened red packet sent to the user, or an error when none waits.
        server.route("/api/red_packets/user", request -> {
            String userId = request.get("user_id");
            for (Map<String, Object> packet : state.redPackets.values()) {
                if (userId.equals(packet.get("scene_id")) && (int) packet.get("status") == 0) {
                    Map<String, Object> answer = BackendState.ok();
                    answer.putAll(packet);
                    return answer;
                }
            }
            return BackendState.error(-1, "暂无红包");
        });
    }

    /** The room of the request's family_id (or room_id, the same id), for one who may be inside:
     * a member, or a visitor while the family lets visitors in. */
    interface RoomAction {
        Map<String, Object> handle(BackendServer.Request request, FamilyRoutes.Family family, VoiceRoom room);
    }

    static void roomRoute(BackendServer server, VoiceRoutes voice, String path, RoomAction action) {
        server.route(path, request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            int id = request.getInt("family_id", request.getInt("room_id", 0));
            FamilyRoutes.Family family = FamilyRoutes.of(server).families.get(id);
            if (family == null) {
                return BackendState.error(-1, "语聊房不存在");
            }
            if (family.roleNumber(request.account.id) == 0
                    && (family.visitorPattern != 1 || !voice.settings(id).get("visitor_pattern_status").equals(1))) {
                return BackendState.error(-1, "加入家族后才能进入语聊房");
            }
            synchronized (voice) {
                return action.handle(request, family, voice.room(id));
            }
        });
    }

    /** Tells everyone inside that the seats changed, and answers the room to the one who asked. */
    Map<String, Object> seatsChanged(BackendServer server, BackendServer.Request request, FamilyRoutes.Family family, VoiceRoom room) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("tag", "voice_room_seats");
        event.put("body", family.id);
        for (int id : room.online) {
            if (id != request.account.id) {
                server.pushSocket.push(id, "event", event);
            }
        }
        return roomJson(family, room, request.account, server.state);
    }

    static int freeSeat(VoiceRoom room) {
        return room.seatOf(0);
    }

    static void registerRoom(BackendServer server, VoiceRoutes voice) {
        BackendState state = server.state;
        // Entering a room that nobody is in opens it; the last one leaving closes it.
        roomRoute(server, voice, "/api/voice_rooms/enter", (request, family, room) -> {
            if (room.online.isEmpty()) {
                tellDescription(server, family, voice.description(family));
            }
            room.online.add(request.account.id);
            return voice.seatsChanged(server, request, family, room);
        });
        roomRoute(server, voice, "/api/voice_rooms/room", (request, family, room) ->
                voice.roomJson(family, room, request.account, state));
        roomRoute(server, voice, "/api/voice_rooms/leave", (request, family, room) -> {
            int seat = room.seatOf(request.account.id);
            if (seat >= 0) {
                room.seats[seat] = 0;
            }
            boolean wasInside = room.online.remove(request.account.id);
            room.applies.remove(Integer.valueOf(request.account.id));
            if (wasInside && room.online.isEmpty()) {
                for (int member : family.members) {
                    FamilyChatRoutes.tell(server, family, member, "close_voice_room", "");
                }
            }
            return voice.seatsChanged(server, request, family, room);
        });
        // Takes a free seat (a free mic room, a manager, or a manager seating another), else
        // queues an application; with no seat free the request is refused.
        roomRoute(server, voice, "/api/voice_rooms/mic/apply", (request, family, room) -> {
            int userId = request.getInt("user_id", request.account.id);
            boolean manager = FamilyRoutes.manages(family, request.account);
            if (userId != request.account.id && (!manager || !room.online.contains(userId))) {
                return BackendState.error(-1, "无法邀请该用户上麦");
            }
            if (room.seatOf(userId) >= 0) {
                return BackendState.error(-1, "已在麦上");
            }
            if (freeSeat(room) < 0) {
                return BackendState.error(-1, "麦位已满");
            }
            if (manager || "mic_free".equals(voice.settings(family.id).get("upper_mic_pattern"))) {
                room.seats[freeSeat(room)] = userId;
                room.micOpen.add(userId);
                room.applies.remove(Integer.valueOf(userId));
            } else if (!room.applies.contains(userId)) {
                room.applies.add(userId);
            }
            return voice.seatsChanged(server, request, family, room);
        });
        roomRoute(server, voice, "/api/voice_rooms/mic/cancel", (request, family, room) -> {
            room.applies.remove(Integer.valueOf(request.account.id));
            return voice.seatsChanged(server, request, family, room);
        });
        roomRoute(server, voice, "/api/voice_rooms/mic/leave", (request, family, room) -> {
            int seat = room.seatOf(request.account.id);
            if (seat >= 0) {
                room.seats[seat] = 0;
            }
            return voice.seatsChanged(server, request, family, room);
        });
        roomRoute(server, voice, "/api/voice_rooms/mic/status", (request, family, room) -> {
            if (room.seatOf(request.account.id) < 0) {
                return BackendState.error(-1, "请先上麦");
            }
            if (request.getInt("status", 0) == 1) {
                room.micOpen.add(request.account.id);
            } else {
                room.micOpen.remove(request.account.id);
            }
            return voice.seatsChanged(server, request, family, room);
        });
        roomRoute(server, voice, "/api/voice_rooms/mic/applies", (request, family, room) -> {
            List<Object> users = new ArrayList<>();
            for (int id : room.applies) {
                users.add(RoomRoutes.userJson(state.accounts.get(id)));
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("users", users);
            return answer;
        });
        // A manager's answer to an application: agreed, the applicant takes a free seat.
        roomRoute(server, voice, "/api/voice_rooms/mic/answer", (request, family, room) -> {
            int userId = request.getInt("user_id", 0);
            if (!FamilyRoutes.manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以处理上麦申请");
            }
            if (!room.applies.contains(userId)) {
                return BackendState.error(-1, "申请已失效");
            }
            if (request.getInt("agree", 0) == 1) {
                if (freeSeat(room) < 0) {
                    return BackendState.error(-1, "麦位已满");
                }
                room.seats[freeSeat(room)] = userId;
                room.micOpen.add(userId);
            }
            room.applies.remove(Integer.valueOf(userId));
            return voice.seatsChanged(server, request, family, room);
        });
        // Who is inside, by page; and the fortune (given) or charm (got) rank of the room.
        roomRoute(server, voice, "/api/voice_rooms/online", (request, family, room) -> {
            List<Object> users = new ArrayList<>();
            for (int id : room.online) {
                Map<String, Object> user = RoomRoutes.userJson(state.accounts.get(id));
                user.put("role_text", family.roleNumber(id) == 0 ? "游客" : family.role(id));
                users.add(user);
            }
            return FamilyRoutes.page(users, request.getInt("page", 1), 20, "users");
        });
        roomRoute(server, voice, "/api/voice_rooms/ranks", (request, family, room) -> {
            Map<Integer, Integer> amounts = "charm".equals(request.get("type")) ? room.charm : room.fortune;
            List<Map.Entry<Integer, Integer>> ranked = new ArrayList<>(amounts.entrySet());
            ranked.sort((a, b) -> b.getValue() - a.getValue());
            List<Object> users = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : ranked) {
                Map<String, Object> user = RoomRoutes.userJson(state.accounts.get(entry.getKey()));
                user.put("rank_value", String.valueOf(entry.getValue()));
                users.add(user);
            }
            return FamilyRoutes.page(users, request.getInt("page", 1), 20, "users");
        });
        // A quick phrase said in the room shows as a top tip to everyone inside.
        roomRoute(server, voice, "/api/voice_rooms/words", (request, family, room) -> {
            String content = request.get("content").trim();
            if (content.isEmpty()) {
                return BackendState.error(-1, "内容不能为空");
            }
            Map<String, Object> tip = new LinkedHashMap<>();
            tip.put("title", request.account.nickname);
            tip.put("content", content);
            tip.put("avatar_url", request.account.avatarUrl);
            for (int id : room.online) {
                server.pushSocket.push(id, "top_tip", tip);
            }
            return voice.roomJson(family, room, request.account, state);
        });
        // The room's share (the family's picture and the room's words) comes back to the asker as a pushed message.
        roomRoute(server, voice, "/api/voice_rooms/share", (request, family, room) -> {
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("title", family.name + "的语聊房");
            share.put("content", room.online.size() + "人正在语聊房");
            share.put("image_url", family.avatarUrl);
            Map<String, Object> event = new LinkedHashMap<>();
            event.put("tag", "voice_room_share");
            event.put("body", share);
            server.pushSocket.push(request.account.id, "event", event);
            return voice.roomJson(family, room, request.account, state);
        });
        server.route("/api/fast_words", request -> {
            List<Object> words = new ArrayList<>();
            for (int i = 0; i < FAST_WORDS.length; i++) {
                Map<String, Object> word = new LinkedHashMap<>();
                word.put("id", i + 1);
                word.put("content", FAST_WORDS[i]);
                words.add(word);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("fast_words", words);
            return answer;
        });
    }
}
