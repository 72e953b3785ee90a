package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: the video dating page's categories (its tabs, each with the url
 * of its users), its banner, and each category's users, paged. A list says until when it holds
 * (expired_at, in seconds), after which the app loads it again.
 */
public class P2pRoutes {
    public static final String CATEGORY_URL = "/api/user_search/video_category/";

    /** The in-memory state these paths keep, one per server. */
    public static class P2pState {
        /** The categories in their order: title, style, url of its users. A test may drop one. */
        public final List<String[]> categories = new ArrayList<>();
        /** How many seconds a list holds. */
        public int listSeconds = 600;
    }

    private static final Map<BackendServer, P2pState> STATES = new WeakHashMap<>();

    public static synchronized P2pState state(BackendServer server) {
        return STATES.computeIfAbsent(server, s -> new P2pState());
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        P2pState p2p = state(server);
        p2p.categories.add(new String[]{"推荐", "recommend", CATEGORY_URL + 1});
        p2p.categories.add(new String[]{"附近", "near", CATEGORY_URL + 2});

        BackendServer.Route otherBanners = server.routes.get("/api/banners");
        server.route("/api/banners", request -> {
            if (!"p2pvideo".equals(request.get("type")) && otherBanners != null) {
                return otherBanners.handle(request);
            }
            Map<String, Object> banner = new LinkedHashMap<>();
            banner.put("image_url", server.url() + "/files/banner_p2pvideo.png");
            banner.put("redirect_url", server.url() + "/pages/video_goddess");
            List<Map<String, Object>> banners = new ArrayList<>();
            banners.add(banner);
            Map<String, Object> answer = BackendState.ok();
            answer.put("banners", banners);
            return answer;
        });

        // The tabs, the first one selected, with the first page of its users.
        server.route("/api/user_search/video_categories", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (String[] category : p2p.categories) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("title", category[0]);
                tab.put("style", category[1]);
                tab.put("url", category[2]);
                tab.put("is_select", tabs.isEmpty());
                tabs.add(tab);
            }
            Map<String, Object> answer = tabs.isEmpty() ? BackendState.ok()
                    : page(server, request, (String) tabs.get(0).get("style"));
            answer.put("tabs", tabs);
            return answer;
        });

        // Recommend: video goddesses first, then the newest users; nearby (the stand-in keeps no
        // places): the other users, oldest first.
        for (String[] category : p2p.categories) {
            final String style = category[1];
            server.route(category[2], request -> request.account == null
                    ? BackendState.error(-104, "请先登录") : page(server, request, style));
        }
    }

    static Map<String, Object> page(BackendServer server, BackendServer.Request request, String style) {
        List<Map<String, Object>> users = new ArrayList<>();
        int goddesses = 0;
        synchronized (server.state) {
            for (BackendState.Account account : server.state.accounts.values()) {
                if (account.id == request.account.id || account.cancelled) {
                    continue;
                }
                Map<String, Object> user = account.toJson();
                user.put("click_url", "app://users/profile?user_id=" + account.id);
                if (!"recommend".equals(style)) {
                    users.add(user);
                } else if (account.goddessStatus == 1) {
                    users.add(0, user);
                    goddesses++;
                } else {
                    users.add(goddesses, user);
                }
            }
        }
        Map<String, Object> answer = HomeRoutes.userPage(request, users);
        answer.put("expired_at", System.currentTimeMillis() / 1000 + state(server).listSeconds);
        return answer;
    }
}
