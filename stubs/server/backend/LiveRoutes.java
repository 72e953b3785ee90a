package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: live rooms — who hosts and watches them, who gave how much in
 * them (the contribution rankings), PKs, barrages and how a live ended; a room's events are pushed
 * to its host and viewers. State is per server, in memory.
 */
public class LiveRoutes {
    public static final int PAGE_SIZE = 20;
    public static final long DAY = 24L * 3600 * 1000;

    public static class Contribution {
        public int userId;
        public int amount;
        public long at;
    }

    public static class LiveRoom {
        public int id;
        public int hostId;
        public String title = "";
        public boolean living = true;
        public long startedAt = System.currentTimeMillis();
        public long endedAt;
        public final List<Integer> viewers = new ArrayList<>();
        public final List<Contribution> contributions = new ArrayList<>();
        /** Viewers the host blocked (watch_status 1) or kicked out (watch_status 2). */
        public final java.util.Set<Integer> blocked = new java.util.HashSet<>();
        public final java.util.Set<Integer> kicked = new java.util.HashSet<>();

        public int watchStatus(int userId) {
            return blocked.contains(userId) ? 1 : kicked.contains(userId) ? 2 : 0;
        }
    }

    /** A PK between two hosts' rooms: pending until the invitee answers, then on or over. */
    public static class Fight {
        public int id;
        public int inviterId;
        public int inviteeId;
        public String status = "pending";
        public int duration = 10;
        /** Per side (its host's id): what each giver gave to that side during the fight. */
        public final Map<Integer, Map<Integer, Integer>> given = new LinkedHashMap<>();
    }

    public static class Live {
        public final Map<Integer, Fight> fights = new LinkedHashMap<>();
        /** The live tab's banners: image_url and redirect_url each. */
        public final List<Map<String, Object>> banners = new ArrayList<>();
        /** Per host: the room managers and the muted users of the host's lives. */
        public final Map<Integer, java.util.Set<Integer>> managers = new LinkedHashMap<>();
        public final Map<Integer, java.util.Set<Integer>> banned = new LinkedHashMap<>();

        public synchronized java.util.Set<Integer> role(String type, int hostId) {
            return ("banned".equals(type) ? banned : managers).computeIfAbsent(hostId, k -> new java.util.LinkedHashSet<>());
        }
        public int nextFightId = 901;

        /** A gift to one side of a running fight. */
        public synchronized void give(Fight fight, int sideHostId, int giverId, int amount) {
            fight.given.computeIfAbsent(sideHostId, k -> new LinkedHashMap<>()).merge(giverId, amount, Integer::sum);
        }

        public synchronized LiveRoom livingRoomOf(int hostId) {
            for (LiveRoom room : rooms.values()) {
                if (room.living && room.hostId == hostId) {
                    return room;
                }
            }
            return null;
        }

        /** The host's fight that is pending or on, if any. */
        public synchronized Fight fightOf(int hostId) {
            for (Fight fight : fights.values()) {
                if ((fight.inviterId == hostId || fight.inviteeId == hostId)
                        && (fight.status.equals("pending") || fight.status.equals("on"))) {
                    return fight;
                }
            }
            return null;
        }

        public final Map<Integer, LiveRoom> rooms = new LinkedHashMap<>();
        /** "follower:followed" pairs. */
        public final java.util.Set<String> follows = new java.util.HashSet<>();
        public int nextRoomId = 7001;

        public synchronized LiveRoom open(int hostId, String title) {
            LiveRoom room = new LiveRoom();
            room.id = nextRoomId++;
            room.hostId = hostId;
            room.title = title == null ? "" : title;
            rooms.put(room.id, room);
            return room;
        }

        public synchronized void end(LiveRoom room) {
            room.living = false;
            room.endedAt = System.currentTimeMillis();
        }

        /** A gift given to the host in a living room: its rankings count it, and so does the host's side of a PK that is on. */
        public synchronized void recordGift(int roomId, int giverId, int receiverId, int amount) {
            LiveRoom room = rooms.get(roomId);
            if (room == null || !room.living || room.hostId != receiverId) {
                return;
            }
            contribute(roomId, giverId, amount, System.currentTimeMillis());
            Fight fight = fightOf(room.hostId);
            if (fight != null && fight.status.equals("on")) {
                give(fight, room.hostId, giverId, amount);
            }
        }

        /** A gift of amount coins that userId gave in the room at the given time. */
        public synchronized void contribute(int roomId, int userId, int amount, long at) {
            Contribution c = new Contribution();
            c.userId = userId;
            c.amount = amount;
            c.at = at;
            rooms.get(roomId).contributions.add(c);
        }
    }

    /** A room as the app reads it; following tells whether the asker follows the host. */
    static Map<String, Object> roomJson(BackendState state, Live live, LiveRoom room, BackendState.Account asker) {
        BackendState.Account host = state.accounts.get(room.hostId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", room.id);
        json.put("name", room.title);
        json.put("user_id", room.hostId);
        json.put("nickname", host == null ? "" : host.nickname);
        json.put("avatar_url", host == null ? "" : host.avatar());
        json.put("user_num", room.viewers.size());
        json.put("diamond_amount_text", String.valueOf(room.contributions.stream().mapToInt(c -> c.amount).sum()));
        long seconds = ((room.living ? System.currentTimeMillis() : room.endedAt) - room.startedAt) / 1000;
        json.put("duration_text", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        json.put("hot_text", String.valueOf(room.viewers.size()));
        Fight fight = live.fightOf(room.hostId);
        boolean pk = fight != null && "on".equals(fight.status);
        json.put("pk_fight", pk);
        if (pk) {
            json.put("fight", fightJson(state, live, fight, room.hostId));
        }
        json.put("following", asker != null && live.follows.contains(asker.id + ":" + room.hostId));
        json.put("watch_status", asker == null ? 0 : room.watchStatus(asker.id));
        json.put("manager", asker != null && live.role("manger", room.hostId).contains(asker.id));
        return json;
    }

    /** A fight as one of its hosts sees it: other_* is the other host. */
    static Map<String, Object> fightJson(BackendState state, Live live, Fight fight, int viewerId) {
        BackendState.Account other = state.accounts.get(fight.inviterId == viewerId ? fight.inviteeId : fight.inviterId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("fight_id", fight.id);
        json.put("user_id", viewerId);
        LiveRoom room = live.livingRoomOf(viewerId);
        json.put("room_id", room == null ? 0 : room.id);
        json.put("other_user_id", other.id);
        json.put("other_nickname", other.nickname);
        json.put("other_avatar_url", other.avatar());
        json.put("duration", fight.duration);
        json.put("status", fight.status);
        return json;
    }

    /** Pushes a room event (tag "live_room") to the room's host and viewers. */
    static void pushRoom(BackendServer server, LiveRoom room, String type, Map<String, Object> body) {
        body.put("type", type);
        body.put("room_id", room.id);
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("tag", "live_room");
        event.put("body", body);
        server.pushSocket.push(room.hostId, "event", event);
        for (int viewer : new ArrayList<>(room.viewers)) {
            server.pushSocket.push(viewer, "event", event);
        }
    }

    /** Pushes the fight's start or end to both hosts' rooms, each with the fight as its host sees it. */
    static void pushFight(BackendServer server, Live live, Fight fight, String type) {
        for (int hostId : new int[]{fight.inviterId, fight.inviteeId}) {
            LiveRoom room = live.livingRoomOf(hostId);
            if (room != null) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("fight", fightJson(server.state, live, fight, hostId));
                pushRoom(server, room, type, body);
            }
        }
    }

    static Map<String, Object> tab(String title, String url, List<String> heads, boolean selected) {
        Map<String, Object> tab = new LinkedHashMap<>();
        tab.put("title", title);
        tab.put("url", url);
        tab.put("sub_heads", heads);
        tab.put("is_select", selected);
        return tab;
    }

    private static final Map<BackendServer, Live> LIVES = Collections.synchronizedMap(new WeakHashMap<>());

    public static Live of(BackendServer server) {
        return LIVES.computeIfAbsent(server, s -> new Live());
    }

    /** The givers of a room ranked by their total in the period (total, day or week), largest first. */
    static List<Map<String, Object>> ranking(BackendState state, LiveRoom room, String type, long now) {
        long since = "day".equals(type) ? now - DAY : "week".equals(type) ? now - 7 * DAY : Long.MIN_VALUE;
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (Contribution c : room.contributions) {
            if (c.at >= since) {
                sums.merge(c.userId, c.amount, Integer::sum);
            }
        }
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(sums.entrySet());
        entries.sort((a, b) -> b.getValue() - a.getValue());
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : entries) {
            BackendState.Account account = state.accounts.get(e.getKey());
            if (account == null) {
                continue;
            }
            Map<String, Object> user = RoomRoutes.userJson(account);
            user.put("user_id", account.id);
            user.put("rank_value", String.valueOf(e.getValue()));
            users.add(user);
        }
        return users;
    }

    /** One page of a list, with the paging fields the app reads. */
    static Map<String, Object> page(String key, List<?> all, int page) {
        int total = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * PAGE_SIZE);
        Map<String, Object> answer = BackendState.ok();
        answer.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        answer.put("current_page", Math.max(page, 1));
        answer.put("total_page", total);
        answer.put("per_page", PAGE_SIZE);
        answer.put("total_entries", all.size());
        return answer;
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        Live live = of(server);

        server.route("/api/lives/ranks", request -> {
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            if (room == null) {
                return BackendState.error(-1, "直播间不存在");
            }
            String type = request.get("type");
            if (!type.equals("total") && !type.equals("day") && !type.equals("week")) {
                return BackendState.error(-1, "榜单类型错误");
            }
            return page("users", ranking(state, room, type, System.currentTimeMillis()), request.getInt("page", 1));
        });

        server.route("/api/lives/room", request -> {
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            if (room == null) {
                return BackendState.error(-1, "直播间不存在");
            }
            // Asked for by a viewer for itself (user_id): the viewer enters, unless blocked or kicked out.
            BackendState.Account asker = request.account;
            if (asker != null && request.getInt("user_id", 0) == asker.id && room.living && room.hostId != asker.id
                    && room.watchStatus(asker.id) == 0 && !room.viewers.contains(asker.id)) {
                room.viewers.add(asker.id);
            }
            Map<String, Object> answer = roomJson(state, live, room, request.account);
            answer.putAll(BackendState.ok());
            return answer;
        });

        // Leaving a live room: a viewer leaves; its host ends the live, and with it a PK that is on.
        server.route("/api/lives/exit", request -> {
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            if (request.account == null || room == null) {
                return BackendState.error(-1, "直播间不存在");
            }
            if (room.hostId != request.account.id) {
                room.viewers.remove(Integer.valueOf(request.account.id));
                return BackendState.ok();
            }
            Fight fight = live.fightOf(room.hostId);
            if (fight != null && fight.status.equals("on")) {
                pushFight(server, live, fight, "pk_end");
                fight.status = "over";
            }
            live.end(room);
            for (int viewer : new ArrayList<>(room.viewers)) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("room", roomJson(state, live, room, state.accounts.get(viewer)));
                body.put("type", "live_end");
                body.put("room_id", room.id);
                server.pushSocket.push(viewer, "event", Map.of("tag", "live_room", "body", body));
            }
            room.viewers.clear();
            return BackendState.ok();
        });

        // The host blocks a viewer (block) or kicks one out (kick): the viewer is told and leaves.
        for (String action : new String[]{"block", "kick"}) {
            server.route("/api/lives/" + action, request -> {
                LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
                BackendState.Account viewer = state.accounts.get(request.getInt("user_id", 0));
                if (request.account == null || room == null || room.hostId != request.account.id || viewer == null) {
                    return BackendState.error(-1, "没有权限");
                }
                (action.equals("block") ? room.blocked : room.kicked).add(viewer.id);
                room.viewers.remove(Integer.valueOf(viewer.id));
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("room", roomJson(state, live, room, viewer));
                body.put("type", "kicked");
                body.put("room_id", room.id);
                server.pushSocket.push(viewer.id, "event", Map.of("tag", "live_room", "body", body));
                return BackendState.ok();
            });
        }

        // A barrage in a live room: its message flies across the screens of the room's host and
        // viewers. It costs one coin.
        server.route("/api/lives/barrages", request -> {
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            String content = request.get("message_id");
            if (request.account == null || room == null || !room.living || content.isEmpty()) {
                return BackendState.error(-1, "直播间不存在");
            }
            synchronized (state) {
                if (request.account.coins < 1) {
                    return RoomRoutes.recharge(server);
                }
                request.account.coins -= 1;
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("nickname", request.account.nickname);
            body.put("content", content);
            pushRoom(server, room, "barrage", body);
            return BackendState.ok();
        });

        // The rooms that are live now, newest first.
        server.route("/api/lives/rooms", request -> {
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (LiveRoom room : live.rooms.values()) {
                if (room.living) {
                    rooms.add(0, roomJson(state, live, room, request.account));
                }
            }
            // A live-list tab: the followed hosts' tab holds only their rooms, and recommends
            // the other rooms (up to four) when none of them is live.
            List<Map<String, Object>> listed = rooms;
            String tab = request.get("tab");
            if (tab != null && tab.contains("follow")) {
                listed = new ArrayList<>();
                for (Map<String, Object> room : rooms) {
                    if (Boolean.TRUE.equals(room.get("following"))) {
                        listed.add(room);
                    }
                }
            }
            Map<String, Object> answer = page("rooms", listed, request.getInt("page", 1));
            if (listed.isEmpty() && listed != rooms) {
                answer.put("recommend_rooms", new ArrayList<>(rooms.subList(0, Math.min(4, rooms.size()))));
            }
            // The tabs above the rooms: the hottest hosts, and the followed hosts who are live.
            List<String> hot = new ArrayList<>();
            List<String> followed = new ArrayList<>();
            for (Map<String, Object> room : rooms) {
                if (hot.size() < 3) {
                    hot.add(String.valueOf(room.get("avatar_url")));
                }
                if (Boolean.TRUE.equals(room.get("following")) && followed.size() < 3) {
                    followed.add(String.valueOf(room.get("avatar_url")));
                }
            }
            answer.put("tabs", List.of(tab("热门主播", "app://lives/hot", hot, true), tab("我的关注", "app://lives/follow", followed, false)));
            answer.put("banners", new ArrayList<>(live.banners));
            return answer;
        });

        server.route("/api/lives/roles", request -> {
            String type = request.get("type");
            if (!type.equals("manger") && !type.equals("banned")) {
                return BackendState.error(-1, "参数错误");
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (int id : live.role(type, request.getInt("user_id", 0))) {
                BackendState.Account account = state.accounts.get(id);
                if (account != null) {
                    Map<String, Object> user = RoomRoutes.userJson(account);
                    user.put("user_id", id);
                    users.add(user);
                }
            }
            return page("users", users, request.getInt("page", 1));
        });

        // The room's host mutes the user, or lets a muted one speak again.
        server.route("/api/lives/forbid", request -> {
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            if (request.account == null || room == null || room.hostId != request.account.id) {
                return BackendState.error(-1, "没有权限");
            }
            java.util.Set<Integer> muted = live.role("banned", room.hostId);
            int userId = request.getInt("user_id", 0);
            if (!muted.remove(userId)) {
                muted.add(userId);
            }
            return BackendState.ok();
        });

        // One side of a fight: its givers, largest first.
        server.route("/api/lives/fights/summary", request -> {
            Fight fight = live.fights.get(request.getInt("fight_id", 0));
            int side = request.getInt("user_id", 0);
            if (fight == null || (side != fight.inviterId && side != fight.inviteeId)) {
                return BackendState.error(-1, "PK不存在");
            }
            List<Map.Entry<Integer, Integer>> entries = new ArrayList<>(fight.given.getOrDefault(side, Map.of()).entrySet());
            entries.sort((a, b) -> b.getValue() - a.getValue());
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : entries) {
                BackendState.Account account = state.accounts.get(e.getKey());
                Map<String, Object> user = RoomRoutes.userJson(account);
                user.put("rank_value", String.valueOf(e.getValue()));
                users.add(user);
            }
            Map<String, Object> answer = fightJson(state, live, fight, side);
            answer.put("users", users);
            answer.putAll(BackendState.ok());
            return answer;
        });

        // A user as the cards of a live room show them.
        server.route("/api/lives/user", request -> {
            BackendState.Account account = state.accounts.get(request.getInt("user_id", 0));
            if (account == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> answer = RoomRoutes.userJson(account);
            answer.put("user_id", account.id);
            answer.putAll(BackendState.ok());
            return answer;
        });

        // The host goes live: a new room with the title, or the title of the host's live room changed.
        server.route("/api/lives/rooms/update", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            LiveRoom room = live.rooms.get(request.getInt("room_id", 0));
            if (room != null && room.hostId != request.account.id) {
                return BackendState.error(-1, "没有权限");
            }
            if (room == null) {
                room = live.livingRoomOf(request.account.id);
            }
            if (room == null) {
                room = live.open(request.account.id, request.get("title"));
            } else if (!request.get("title").isEmpty()) {
                room.title = request.get("title");
            }
            Map<String, Object> answer = page("rooms", List.of(roomJson(state, live, room, request.account)), 1);
            return answer;
        });

        // A room by its number or by its host's id.
        server.route("/api/lives/search", request -> {
            int key = request.getInt("keyword", 0);
            LiveRoom room = live.rooms.get(key);
            if (room == null || !room.living) {
                room = live.livingRoomOf(key);
            }
            if (room == null || !room.living) {
                return BackendState.error(-1, "没有找到直播间");
            }
            Map<String, Object> answer = roomJson(state, live, room, request.account);
            answer.putAll(BackendState.ok());
            return answer;
        });

        // PK: type 0 invites the host user_id; 1 accepts, 2 refuses, 3 lets the invite time out
        // (user_id is then the fight's id). Both hosts must be live and not in another PK.
        server.route("/api/lives/fights", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            int type = request.getInt("type", -1);
            int me = request.account.id;
            Fight fight;
            if (type == 0) {
                int otherId = request.getInt("user_id", 0);
                if (live.livingRoomOf(me) == null) {
                    return BackendState.error(-1, "开播后才能发起PK");
                }
                if (otherId == me || live.livingRoomOf(otherId) == null) {
                    return BackendState.error(-1, "对方不在直播");
                }
                if (live.fightOf(me) != null) {
                    return BackendState.error(-1, "你正在PK中");
                }
                if (live.fightOf(otherId) != null) {
                    return BackendState.error(-1, "对方正在PK中");
                }
                fight = new Fight();
                fight.id = live.nextFightId++;
                fight.inviterId = me;
                fight.inviteeId = otherId;
                live.fights.put(fight.id, fight);
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("tag", "live_pk_invite");
                event.put("body", fightJson(state, live, fight, otherId));
                server.pushSocket.push(otherId, "event", event);
            } else if (type >= 1 && type <= 3) {
                fight = live.fights.get(request.getInt("user_id", 0));
                if (fight == null || fight.inviteeId != me || !fight.status.equals("pending")) {
                    return BackendState.error(-1, "邀请已失效");
                }
                fight.status = type == 1 ? "on" : type == 2 ? "refused" : "timeout";
                Map<String, Object> event = new LinkedHashMap<>();
                event.put("tag", "live_pk_answer");
                event.put("body", fightJson(state, live, fight, fight.inviterId));
                server.pushSocket.push(fight.inviterId, "event", event);
                if (type == 1) {
                    pushFight(server, live, fight, "pk_start");
                }
            } else {
                return BackendState.error(-1, "参数错误");
            }
            Map<String, Object> answer = fightJson(state, live, fight, me);
            answer.putAll(BackendState.ok());
            return answer;
        });

        // Follows the user, or stops following one already followed.
        server.route("/api/users/follow", request -> {
            BackendState.Account target = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (target == null || target.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            String pair = request.account.id + ":" + target.id;
            if (!live.follows.remove(pair)) {
                live.follows.add(pair);
            }
            return BackendState.ok();
        });
    }
}
