package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: what the conversation list asks besides the conversations (which
 * the app keeps itself) — its chat menus and switches, its banners, the permission notice and
 * online matching.
 */
public class ChatListRoutes {
    /** How many users online matching offers at most. */
    public static final int MATCH_SIZE = 3;

    static void register(BackendServer server) {
        BackendState state = server.state;

        server.route("/api/chats/menus", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Map<String, Object> answer = BackendState.ok();
            // Meeting by chance is not offered; online matching is, while other users exist.
            answer.put("meet_chance_status", 0);
            answer.put("online_pairing_status", state.accounts.size() > 1 ? 1 : 0);
            answer.put("menus", new ArrayList<>());
            return answer;
        });

        // the chat list's banners; other places' banners stay with the route registered before
        BackendServer.Route otherBanners = server.routes.get("/api/banners");
        server.route("/api/banners", request -> {
            if (!"chat".equals(request.get("type")) && otherBanners != null) {
                return otherBanners.handle(request);
            }
            Map<String, Object> answer = BackendState.ok();
            List<Map<String, Object>> banners = new ArrayList<>();
            if ("chat".equals(request.get("type"))) {
                Map<String, Object> banner = new java.util.LinkedHashMap<>();
                banner.put("id", 1);
                banner.put("image_url", server.url() + "/files/banner_chat.png");
                banner.put("redirect_url", server.url() + "/pages/activity");
                banners.add(banner);
            }
            answer.put("banners", banners);
            return answer;
        });

        // A notice asks to turn notifications on while they are off (status 0); otherwise none.
        server.route("/api/purviews/notify", request -> {
            Map<String, Object> answer = BackendState.ok();
            if (request.getInt("status", 1) == 0) {
                answer.put("title", "开启通知");
                answer.put("sub_title", "及时收到新消息");
                answer.put("button_content", "去开启");
                answer.put("client_url", server.url() + "/pages/notify_guide");
            }
            return answer;
        });

        // The latest other users, at most MATCH_SIZE, under a new nonce.
        server.route("/api/matchings/online", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            List<BackendState.Account> all = new ArrayList<>(state.accounts.values());
            for (int i = all.size() - 1; i >= 0 && users.size() < MATCH_SIZE; i--) {
                if (all.get(i).id != request.account.id) {
                    users.add(RoomRoutes.userJson(all.get(i)));
                }
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("nonce", UUID.randomUUID().toString());
            answer.put("users", users);
            return answer;
        });
    }
}
