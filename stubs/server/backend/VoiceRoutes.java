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
