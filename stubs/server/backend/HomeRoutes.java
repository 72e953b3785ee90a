package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: profiles, albums, accosting, who looked at whom, and the home
 * page's lists. Accosting costs coins; an account without enough gets the recharge answer (-402).
 */
public class HomeRoutes {
    public static final int ACCOST_PRICE = 5;

    /** The in-memory state these paths keep, one per server. */
    public static class HomeState {
        public final Map<Integer, List<Map<String, Object>>> albums = new LinkedHashMap<>();
        public final Map<String, Set<Integer>> albumLikes = new LinkedHashMap<>();
        /** accosted user id -> the ids of those who accosted them, in order. */
        public final Map<Integer, List<Integer>> accosts = new LinkedHashMap<>();
        public int nextAlbumId = 900;

        /** Adds a picture to a user's album; returns the album entry. */
        public synchronized Map<String, Object> addAlbum(int userId, String url) {
            Map<String, Object> album = new LinkedHashMap<>();
            album.put("id", String.valueOf(++nextAlbumId));
            album.put("file_url", url);
            album.put("user_id", userId);
            albums.computeIfAbsent(userId, k -> new ArrayList<>()).add(album);
            albumLikes.put((String) album.get("id"), new LinkedHashSet<>());
            return album;
        }

        /** The album as a viewer sees it: like counts and the viewer's own likes. */
        synchronized List<Map<String, Object>> albumFor(int userId, int viewerId) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> album : albums.getOrDefault(userId, new ArrayList<>())) {
                Map<String, Object> copy = new LinkedHashMap<>(album);
                Set<Integer> likes = albumLikes.get(album.get("id"));
                copy.put("like_num", String.valueOf(likes.size()));
                copy.put("is_like", likes.contains(viewerId));
                list.add(copy);
            }
            return list;
        }
    }

    private static final Map<BackendServer, HomeState> STATES = new WeakHashMap<>();

    public static synchronized HomeState state(BackendServer server) {
        return STATES.computeIfAbsent(server, s -> new HomeState());
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        HomeState home = state(server);

        server.route("/api/albums", request -> {
            int userId = request.getInt("user_id", request.account == null ? 0 : request.account.id);
            Map<String, Object> answer = BackendState.ok();
            answer.put("albums", home.albumFor(userId, request.account == null ? 0 : request.account.id));
            return answer;
        });

        server.route("/api/albums/add", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (request.get("image_url").isEmpty()) {
                return BackendState.error(-1, "请选择图片");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(home.addAlbum(request.account.id, request.get("image_url")));
            return answer;
        });

        server.route("/api/albums/like", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            synchronized (home) {
                Set<Integer> likes = home.albumLikes.get(request.get("album_id"));
                if (likes == null) {
                    return BackendState.error(-1, "图片不存在");
                }
                if (!likes.add(request.account.id)) {
                    return BackendState.error(-1, "已经赞过了");
                }
                Map<String, Object> answer = BackendState.ok();
                answer.put("like_num", String.valueOf(likes.size()));
                return answer;
            }
        });

        server.route("/api/users/accost", request -> {
            BackendState.Account target = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (target == null || target.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            if (request.account.coins < ACCOST_PRICE) {
                return RoomRoutes.recharge(server);
            }
            request.account.coins -= ACCOST_PRICE;
            synchronized (home) {
                home.accosts.computeIfAbsent(target.id, k -> new ArrayList<>()).add(request.account.id);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "已向" + target.nickname + "打招呼");
            return answer;
        });
    }
}
