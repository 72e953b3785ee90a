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
 * music, air drops) and the red packet waiting for a user.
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

    public static synchronized VoiceRoutes of(BackendServer server) {
        return OF.get(server);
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
}
