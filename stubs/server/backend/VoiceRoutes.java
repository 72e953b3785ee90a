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
