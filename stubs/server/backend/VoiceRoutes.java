package backend;

import java.util.Map;

/**
 * Part of the backend stand-in: the voice room's own paths (its settings, backgrounds, ranks,
 * music, air drops) and the red packet waiting for a user.
 */
public class VoiceRoutes {

    static void register(BackendServer server) {
        BackendState state = server.state;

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
