package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: profiles, albums, accosting, who looked at whom, the home
 * page's lists and its throw ball. Accosting costs coins; an account without enough gets the
 * recharge answer (-402).
 */
public class HomeRoutes {
    public static final int ACCOST_PRICE = 5;
    /** A video speed dating needs this many coins (a minute of video call) before it starts. */
    public static final int VIDEO_MINUTE_PRICE = 20;

    /** The in-memory state these paths keep, one per server. */
    public static class HomeState {
        public final Map<Integer, List<Map<String, Object>>> albums = new LinkedHashMap<>();
        public final Map<String, Set<Integer>> albumLikes = new LinkedHashMap<>();
        /** accosted user id -> the ids of those who accosted them, in order. */
        public final Map<Integer, List<Integer>> accosts = new LinkedHashMap<>();
        public int nextAlbumId = 900;
        /** speed dating id -> its session: user_id, type, status (waiting, background, closed). */
        public final Map<String, Map<String, Object>> speedDatings = new LinkedHashMap<>();
        public int nextSpeedDatingId = 300;
        /** viewed user id -> (viewer id -> time of the latest visit), latest last. */
        public final Map<Integer, LinkedHashMap<Integer, Long>> visits = new LinkedHashMap<>();
        /** thrower id -> the throw ball (绣球) in play: dialog_id, title, describe, avatar_url. */
        public final Map<Integer, Map<String, Object>> balls = new LinkedHashMap<>();
        public int nextBallId = 700;
        /** The home page's news strip ("televisions"), oldest first; a test adds to it. */
        public final List<Map<String, Object>> televisions = new ArrayList<>();

        public synchronized Map<String, Object> addTelevision(String content, int seconds) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", televisions.size() + 1);
            item.put("content", content);
            item.put("seconds", seconds);
            televisions.add(item);
            return item;
        }

        public synchronized void visit(int viewerId, int viewedId) {
            LinkedHashMap<Integer, Long> viewers = visits.computeIfAbsent(viewedId, k -> new LinkedHashMap<>());
            viewers.remove(viewerId);
            viewers.put(viewerId, System.currentTimeMillis());
        }

        public synchronized boolean accosted(int fromId, int toId) {
            return accosts.getOrDefault(toId, new ArrayList<>()).contains(fromId);
        }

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

    static String ago(long at) {
        long minutes = (System.currentTimeMillis() - at) / 60_000;
        return minutes < 1 ? "刚刚" : minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
    }

    /** One page (20 a page, "page" from 1) of users, newest first, as a UserListP answer. */
    static Map<String, Object> userPage(BackendServer.Request request, List<Map<String, Object>> all) {
        int per = 20, page = Math.max(1, request.getInt("page", 1));
        int total = (all.size() + per - 1) / per;
        Map<String, Object> answer = BackendState.ok();
        answer.put("users", all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per)));
        answer.put("current_page", page);
        answer.put("total_page", total);
        answer.put("per_page", per);
        answer.put("total_entries", all.size());
        return answer;
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        HomeState home = state(server);

        // The home tab: banners, its top menus, the recommend / nearby tabs, the news strip.
        server.route("/api/banners", request -> {
            Map<String, Object> answer = BackendState.ok();
            List<Map<String, Object>> banners = new ArrayList<>();
            for (String[] b : new String[][]{{"banner_tasks.png", "url://m/tasks"}, {"banner_rank.png", "url://m/rank"}}) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("image_url", server.url() + "/files/" + b[0]);
                banner.put("redirect_url", b[1]);
                banners.add(banner);
            }
            answer.put("banners", banners);
            return answer;
        });
        server.route("/api/app_menus", request -> {
            if (!"home_top_nav".equals(request.get("type"))) {
                return BackendState.error(-1, "没有这个菜单");
            }
            Map<String, Object> answer = BackendState.ok();
            List<Map<String, Object>> menus = new ArrayList<>();
            for (String[] m : new String[][]{{"视频速配", "fast_video", "app://speed_dating/video"},
                    {"语音速配", "fast_audio", "app://speed_dating/audio"},
                    {"抛绣球", "throw_ball", "app://dialogs/throw_ball"},
                    {"我的主页", "profile", request.account == null ? "app://users/profile"
                            : "app://users/profile?user_id=" + request.account.id}}) {
                Map<String, Object> menu = new LinkedHashMap<>();
                menu.put("title", m[0]);
                menu.put("style", m[1]);
                menu.put("url", m[2]);
                menu.put("bg_url", PictureRoutes.url("menu_" + m[1]));
                menu.put("sub_head", "");
                menus.add(menu);
            }
            answer.put("app_menus", menus);
            return answer;
        });
        // Recommend: the other users, newest first; nearby (all): the other users, oldest first.
        server.route("/api/users/all", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (BackendState.Account account : state.accounts.values()) {
                if (account.id != request.account.id && !account.cancelled) {
                    users.add(account.toJson());
                }
            }
            return userPage(request, users);
        });
        server.route("/api/users/default", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (BackendState.Account account : state.accounts.values()) {
                if (account.id != request.account.id && !account.cancelled) {
                    users.add(0, account.toJson());
                }
            }
            Map<String, Object> answer = userPage(request, users);
            List<Map<String, Object>> tabs = new ArrayList<>();
            for (String[] t : new String[][]{{"推荐", "recommend"}, {"附近", "near"}}) {
                Map<String, Object> tab = new LinkedHashMap<>();
                tab.put("title", t[0]);
                tab.put("style", t[1]);
                tab.put("url", "app://users/" + t[1]);
                tabs.add(tab);
            }
            answer.put("tabs", tabs);
            return answer;
        });
        server.route("/api/televisions", request -> {
            int lastId = request.getInt("last_id", 0);
            List<Map<String, Object>> news = new ArrayList<>();
            synchronized (home) {
                for (Map<String, Object> item : home.televisions) {
                    if ((Integer) item.get("id") > lastId) {
                        news.add(item);
                    }
                }
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("televisions", news);
            answer.put("update_time", 30);
            return answer;
        });
        server.route("/api/speed_datings/create", request -> {
            String type = request.get("user_id");
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (!type.equals("audio") && !type.equals("video")) {
                return BackendState.error(-1, "不支持的速配类型");
            }
            if (type.equals("video") && request.account.coins < VIDEO_MINUTE_PRICE) {
                // the recharge answer, with the shortage as the popup that the home tab shows
                Map<String, Object> answer = RoomRoutes.recharge(server);
                Map<String, Object> tip = new LinkedHashMap<>();
                tip.put("title", "金币不足");
                tip.put("content", "视频速配需要" + VIDEO_MINUTE_PRICE + "金币，充值后即可开始");
                tip.put("button_text", "去充值");
                tip.put("click_url", server.url() + "/pages/recharge");
                answer.put("tip_popup", tip);
                return answer;
            }
            List<Map<String, Object>> users = new ArrayList<>();
            List<String> contents = new ArrayList<>();
            List<BackendState.Account> newestFirst = new ArrayList<>(state.accounts.values());
            java.util.Collections.reverse(newestFirst);
            for (BackendState.Account other : newestFirst) {
                if (other.id != request.account.id && !other.cancelled && users.size() < 5
                        && (other.sex == 0 || request.account.sex == 0 || other.sex != request.account.sex)) {
                    users.add(other.toJson());
                    contents.add(other.nickname + (type.equals("video") ? " 正在等待视频速配" : " 正在等待语音速配"));
                }
            }
            Map<String, Object> session = new LinkedHashMap<>();
            synchronized (home) {
                session.put("id", String.valueOf(++home.nextSpeedDatingId));
                session.put("user_id", request.account.id);
                session.put("type", type);
                session.put("status", "waiting");
                home.speedDatings.put((String) session.get("id"), session);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(session);
            answer.put("backend_wait", 1);
            answer.put("backend_wait_tip", "后台等待");
            answer.put("users", users);
            answer.put("contents", contents);
            return answer;
        });

        server.route("/api/speed_datings/action", request -> {
            Map<String, Object> session = home.speedDatings.get(request.get("id"));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (session == null || !session.get("user_id").equals(request.account.id)) {
                return BackendState.error(-1, "速配不存在");
            }
            String action = request.get("action");
            if (!action.equals("close") && !action.equals("wait")) {
                return BackendState.error(-1, "未知操作");
            }
            session.put("status", action.equals("close") ? "closed" : "background");
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(session);
            return answer;
        });

        // the video goddess application: avatar and an album of 3 pictures are needed (the
        // stand-in has no real-person check or cover video, so those stay "not done")
        BackendServer.Route goddess = request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            BackendState.Account me = request.account;
            boolean avatar = !me.avatarUrl.isEmpty();
            boolean album = home.albums.getOrDefault(me.id, new ArrayList<>()).size() >= 3;
            if (request.path.endsWith("apply") && me.goddessStatus == -1) {
                if (me.sex == 1) {
                    return BackendState.error(-1, "仅限女性用户申请");
                }
                if (!avatar || !album) {
                    return BackendState.error(-1, "请先完成头像和相册");
                }
                me.goddessStatus = 0;
            }
            int status = me.goddessStatus;
            Map<String, Object> answer = me.toJson();
            answer.put("avatar_status", avatar ? 1 : -1);
            answer.put("album_status", album ? 1 : -1);
            answer.put("album_status_text", album ? "已完成" : "至少上传3张照片");
            answer.put("real_person_status", -1);
            answer.put("cover_status", -1);
            answer.put("video_goddess_status_text", status == 0 ? "审核中" : status == 1 ? "已通过" : "申请");
            return answer;
        };
        server.route("/api/video_goddesses/status", goddess);
        server.route("/api/video_goddesses/apply", goddess);

        BackendServer.Route detail = server.routes.get("/api/users/detail");
        server.route("/api/users/detail", request -> {
            int viewed = request.getInt("user_id", 0);
            if (request.account != null && state.accounts.containsKey(viewed) && viewed != request.account.id) {
                home.visit(request.account.id, viewed);
            }
            return detail.handle(request);
        });

        // who looked at me (visitors) and whom I looked at (visited); visitors open only to
        // accounts that have paid (hold coins), others get the recharge offer with the list
        for (String path : new String[]{"/api/users/visitors", "/api/users/visited"}) {
            final boolean mine = path.endsWith("visitors");
            server.route(path, request -> {
                if (request.account == null) {
                    return BackendState.error(-104, "请先登录");
                }
                int me = request.account.id;
                List<Map<String, Object>> all = new ArrayList<>();
                synchronized (home) {
                    List<Map.Entry<Integer, Long>> seen = new ArrayList<>();
                    if (mine) {
                        seen.addAll(home.visits.getOrDefault(me, new LinkedHashMap<>()).entrySet());
                    } else {
                        for (Map.Entry<Integer, LinkedHashMap<Integer, Long>> e : home.visits.entrySet()) {
                            Long at = e.getValue().get(me);
                            if (at != null) seen.add(Map.entry(e.getKey(), at));
                        }
                    }
                    seen.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                    for (Map.Entry<Integer, Long> e : seen) {
                        BackendState.Account other = state.accounts.get(e.getKey());
                        Map<String, Object> user = other.toJson();
                        user.put("visit_time", ago(e.getValue()));
                        user.put("is_greet", !home.accosted(me, other.id));
                        all.add(user);
                    }
                }
                Map<String, Object> answer = userPage(request, all);
                boolean open = !mine || request.account.coins > 0;
                answer.put("can_click", open);
                if (!open) {
                    answer.put("recharge_dialog", RoomRoutes.recharge(server).get("recharge"));
                }
                return answer;
            });
        }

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

        // the throw ball (抛绣球): mode "check" tells its rules and the ball in play; any other
        // mode throws one
        server.route("/api/throw_balls/info", request -> {
            BackendState.Account me = request.account;
            if (me == null) {
                return BackendState.error(-104, "请先登录");
            }
            Map<String, Object> answer = BackendState.ok();
            synchronized (home) {
                if ("check".equals(request.get("mode"))) {
                    answer.putAll(home.balls.getOrDefault(me.id, Map.of()));
                    answer.put("describe", "抛出绣球后，其他人会收到你的绣球，接住即可和你聊天");
                    return answer;
                }
                Map<String, Object> ball = new LinkedHashMap<>();
                ball.put("dialog_id", String.valueOf(++home.nextBallId));
                ball.put("title", "绣球已抛出");
                ball.put("describe", "正在等待有缘人接住你的绣球");
                ball.put("avatar_url", me.avatar());
                home.balls.put(me.id, ball);
                answer.putAll(ball);
            }
            return answer;
        });

        // closing: the account's ball in play is taken back
        server.route("/api/throw_balls/action", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (!"close".equals(request.get("action"))) {
                return BackendState.error(-1, "未知操作");
            }
            synchronized (home) {
                home.balls.remove(request.account.id);
            }
            return BackendState.ok();
        });
    }
}
