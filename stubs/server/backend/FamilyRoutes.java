/*
 * Keeps families, their group chats and pairwise intimacy values in memory, one FamilyRoutes store
 * per BackendServer, and register binds the /api/families, /api/group_chats, /api/intimacies and
 * /api/users/invitable routes to it. Creating a family also makes a group chat under the same id,
 * and addMember, kick and quit update the family's member list and that chat's members together. A
 * user counts as in a family through familyOf, a scan of every family's members, which the create,
 * join, invite and apply-handling routes check first. Replies are JSON-like maps, paged by page or
 * built by detail, which ranks families by activeScore and derives the level from it.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: families (guilds) — creating one, its detail, its join limits and
 * its members — and uploaded files.
 */
public class FamilyRoutes {

    /** One family in the stand-in's memory. */
    public static class Family {
        public int id;
        public String name;
        public String avatarUrl = "";
        public String descriptions = "";
        public int ownerId;
        public int limitJoin;
        public int limitFortuneLevel;
        public int limitCharmLevel;
        /** Member ids, in the order they joined. */
        public final List<Integer> members = new ArrayList<>();
        /** Elders (managers) among the members. */
        public final java.util.Set<Integer> elders = new java.util.LinkedHashSet<>();
        /** Users waiting for the leader to agree to their joining, in the order they applied. */
        public final List<Integer> applies = new ArrayList<>();
        /** Users invited to join. */
        public final java.util.Set<Integer> invites = new java.util.LinkedHashSet<>();
        /** Visitors (tourists) may enter: 1 on, 0 off. */
        public int visitorPattern;
        /** Who signed in today, and the activity points the sign-ins gave. */
        public final java.util.Set<Integer> signedIn = new java.util.LinkedHashSet<>();
        public int activeScore;
        /** Members muted in the family's chat. */
        public final java.util.Set<Integer> forbidden = new java.util.LinkedHashSet<>();
        /** Those who left, newest first. */
        public final List<Integer> exits = new ArrayList<>();

        /** The member's role as the app's Family bean counts it: 1 patriarch, 2 elder, 3 member, 0 none. */
        int roleNumber(int userId) {
            return userId == ownerId ? 1 : elders.contains(userId) ? 2 : members.contains(userId) ? 3 : 0;
        }

        String role(int userId) {
            return userId == ownerId ? "族长" : elders.contains(userId) ? "长老" : "成员";
        }

        Map<String, Object> toJson(BackendState state) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("name", name);
            json.put("avatar_url", avatarUrl.isEmpty() ? PictureRoutes.url("family") : avatarUrl);
            json.put("descriptions", descriptions);
            json.put("user_num", members.size());
            json.put("limit_join", limitJoin);
            json.put("limit_fortune_level", limitFortuneLevel);
            json.put("limit_charm_level", limitCharmLevel);
            List<Object> users = new ArrayList<>();
            for (int member : members) {
                users.add(RoomRoutes.userJson(state.accounts.get(member)));
            }
            json.put("members", users);
            return json;
        }
    }

    /** A group chat: each family has one; anyone may enter while it has room. */
    public static class GroupChat {
        public int id;
        public String name;
        public String iconUrl = "";
        public String title = "";
        public int capacity = 100;
        public final java.util.Set<Integer> members = new java.util.LinkedHashSet<>();

        Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("name", name);
            json.put("icon_url", iconUrl.isEmpty() ? PictureRoutes.url("family") : iconUrl);
            json.put("title", title);
            json.put("online_user_num_text", members.size() + "/" + capacity);
            json.put("full", members.size() >= capacity);
            return json;
        }
    }

    public final Map<Integer, GroupChat> groupChats = new LinkedHashMap<>();

    /** A page (1-based, per items) of the list as the app's paged answers carry it. */
    static Map<String, Object> page(List<?> all, int page, int per, String key) {
        Map<String, Object> answer = BackendState.ok();
        int total = Math.max(1, (all.size() + per - 1) / per);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * per);
        answer.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + per))));
        answer.put("current_page", Math.max(page, 1));
        answer.put("total_page", total);
        answer.put("per_page", per);
        answer.put("total_entries", all.size());
        return answer;
    }

    /** Intimacy between two users, by pairKey; only a test's own call raises it. */
    public final Map<String, Integer> intimacy = new LinkedHashMap<>();
    static final int[] INTIMACY_LEVELS = {10, 100, 300, 600, 1000, 2000};
    static final String[] INTIMACY_NAMES = {"相识", "好友", "知己", "挚友", "密友", "灵魂伴侣"};
    static final String[] INTIMACY_REWARDS = {"专属聊天气泡", "语音通话", "视频通话", "亲密头像框", "CP 进场特效", "CP 专属铭牌"};

    public static String pairKey(int a, int b) {
        return Math.min(a, b) + "-" + Math.max(a, b);
    }

    private static final Map<BackendServer, FamilyRoutes> STORES = new java.util.WeakHashMap<>();

    /** The families of the given server. */
    public static synchronized FamilyRoutes of(BackendServer server) {
        return STORES.computeIfAbsent(server, key -> new FamilyRoutes());
    }

    public final Map<Integer, Family> families = new LinkedHashMap<>();
    public int nextFamilyId = 800;
    public int nextUploadId;

    /** Makes the user a member (of the family and its group chat). */
    public void addMember(Family family, int userId) {
        family.members.add(userId);
        family.applies.remove(Integer.valueOf(userId));
        GroupChat chat = groupChats.get(family.id);
        if (chat != null) {
            chat.members.add(userId);
        }
    }

    /** The detail page's answer: the family, the viewer's role in it, its level and ranks. */
    Map<String, Object> detail(Family family, BackendState.Account viewer, BackendState state) {
        Map<String, Object> json = family.toJson(state);
        int role = viewer == null ? 0 : family.roleNumber(viewer.id);
        if (role == 0 && viewer != null && family.visitorPattern == 1 && familyOf(viewer.id) == null) {
            role = 4;
        }
        json.put("role", role);
        json.put("visitor_pattern_status", family.visitorPattern);
        json.put("sign_in", viewer != null && family.signedIn.contains(viewer.id));
        json.put("active_score_text", String.valueOf(family.activeScore));
        List<Family> ranked = new ArrayList<>(families.values());
        ranked.sort((a, b) -> b.activeScore != a.activeScore ? b.activeScore - a.activeScore : a.id - b.id);
        json.put("rank", ranked.indexOf(family) + 1);
        json.put("week_rank", ranked.indexOf(family) + 1);
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("level", 1 + family.activeScore / 100);
        level.put("max_level", 10);
        level.put("molecule", family.activeScore % 100);
        level.put("fraction", 100);
        json.put("level_info", level);
        if (manages(family, viewer) && !family.applies.isEmpty()) {
            json.put("auth_num_text", family.applies.size() + "人申请加入");
        }
        List<Object> users = new ArrayList<>();
        for (int member : family.members) {
            Map<String, Object> user = RoomRoutes.userJson(state.accounts.get(member));
            int memberRole = family.roleNumber(member);
            user.put("role", memberRole == 1 ? "patriarch" : memberRole == 2 ? "elder" : "member");
            user.put("role_text", family.role(member));
            users.add(user);
        }
        json.put("members", users);
        return json;
    }

    static boolean manages(Family family, BackendState.Account account) {
        return account != null && (account.id == family.ownerId || family.elders.contains(account.id));
    }

    public Family familyOf(int userId) {
        for (Family family : families.values()) {
            if (family.members.contains(userId)) {
                return family;
            }
        }
        return null;
    }

    static void register(BackendServer server) {
        FamilyRoutes store = of(server);
        BackendState state = server.state;

        server.route("/api/families/create", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String name = request.get("name").trim();
            if (name.isEmpty()) {
                return BackendState.error(-1, "请输入家族名称");
            }
            if (store.familyOf(request.account.id) != null) {
                return BackendState.error(-1, "你已经加入了家族");
            }
            for (Family other : store.families.values()) {
                if (other.name.equals(name)) {
                    return BackendState.error(-1, "家族名称已被使用");
                }
            }
            Family family = new Family();
            family.id = ++store.nextFamilyId;
            family.name = name;
            family.avatarUrl = request.get("avatar_url");
            family.ownerId = request.account.id;
            family.members.add(request.account.id);
            store.families.put(family.id, family);
            GroupChat chat = new GroupChat();
            chat.id = family.id;
            chat.name = family.name;
            chat.iconUrl = family.avatarUrl;
            chat.title = "<b>" + name + "</b>的群聊";
            chat.members.add(request.account.id);
            store.groupChats.put(chat.id, chat);
            Map<String, Object> answer = family.toJson(state);
            answer.put("error_reason", "创建成功");
            return answer;
        });

        server.route("/api/group_chats", request -> {
            List<Object> all = new ArrayList<>();
            for (GroupChat chat : store.groupChats.values()) {
                all.add(0, chat.toJson());
            }
            return page(all, request.getInt("page", 1), 10, "groups");
        });

        server.route("/api/group_chats/enter", request -> {
            GroupChat chat = store.groupChats.get(request.getInt("target", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (chat == null) {
                return BackendState.error(-1, "群聊不存在");
            }
            if (!chat.members.contains(request.account.id)) {
                if (chat.members.size() >= chat.capacity) {
                    return BackendState.error(-1, "群聊人数已满");
                }
                chat.members.add(request.account.id);
            }
            return chat.toJson();
        });

        server.route("/api/intimacies/levels", request -> {
            BackendState.Account other = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (other == null) {
                return BackendState.error(-1, "用户不存在");
            }
            boolean rewards = "reward".equals(request.get("type"));
            if (!rewards && !"level".equals(request.get("type"))) {
                return BackendState.error(-1, "未知类型");
            }
            int value = store.intimacy.getOrDefault(pairKey(request.account.id, other.id), 0);
            int level = 0;
            while (level < INTIMACY_LEVELS.length && value >= INTIMACY_LEVELS[level]) {
                level++;
            }
            List<Object> rows = new ArrayList<>();
            for (int i = 1; i <= INTIMACY_LEVELS.length; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                List<String> lines = new ArrayList<>();
                if (rewards) {
                    row.put("title", "Lv." + i + " " + INTIMACY_REWARDS[i - 1]);
                    row.put("stage_status", 4);
                    lines.add(i <= level ? "已解锁" : "亲密度达到 " + INTIMACY_LEVELS[i - 1] + " 解锁");
                } else {
                    row.put("title", "Lv." + i + " " + INTIMACY_NAMES[i - 1]);
                    row.put("stage_status", i < level ? 1 : i == level ? 2 : 0);
                    lines.add("亲密度 " + INTIMACY_LEVELS[i - 1]);
                    if (i == level + 1) {
                        lines.add("还差 <b>" + (INTIMACY_LEVELS[i - 1] - value) + "</b> 升级");
                    }
                }
                row.put("list_text", lines);
                rows.add(row);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("intimacies", rows);
            answer.put("level", level);
            return answer;
        });

        server.route("/api/families/members", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null) {
                return BackendState.error(-1, "家族不存在");
            }
            boolean exits = "exit".equals(request.get("type"));
            List<Object> users = new ArrayList<>();
            for (int id : exits ? family.exits : family.members) {
                BackendState.Account account = state.accounts.get(id);
                Map<String, Object> user = RoomRoutes.userJson(account);
                user.put("sex", account.sex);
                user.put("auth_status_text", exits ? "已退出" : family.role(id));
                int role = family.roleNumber(id);
                user.put("role", role == 1 ? "patriarch" : role == 2 ? "elder" : "member");
                user.put("forbidden", family.forbidden.contains(id));
                users.add(user);
            }
            Map<String, Object> answer = page(users, request.getInt("page", 1), 20, "members");
            answer.put("role", request.account == null ? 0 : family.roleNumber(request.account.id));
            return answer;
        });

        // The patriarch makes a member an elder (position 1) or a plain member again (0).
        server.route("/api/families/position", request -> {
            Family family = request.account == null ? null : store.familyOf(request.account.id);
            int userId = request.getInt("user_id", 0);
            if (family == null || family.ownerId != request.account.id) {
                return BackendState.error(-1, "只有族长可以设置长老");
            }
            if (!family.members.contains(userId) || userId == family.ownerId) {
                return BackendState.error(-1, "该用户不是家族成员");
            }
            boolean elder = request.getInt("position", 0) == 1;
            if (elder) {
                family.elders.add(userId);
            } else {
                family.elders.remove(userId);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", elder ? "已设为长老" : "已取消长老");
            return answer;
        });

        // Kick, mute, unmute: the patriarch to anyone, an elder to plain members; transfer: the
        // patriarch hands the leadership over and becomes a plain member.
        server.route("/api/families/members/manage", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            int userId = request.getInt("user_id", 0);
            String action = request.get("action");
            if (family == null || !manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以管理成员");
            }
            if (!family.members.contains(userId) || userId == request.account.id) {
                return BackendState.error(-1, "该用户不是家族成员");
            }
            boolean patriarch = family.ownerId == request.account.id;
            if (!patriarch && (userId == family.ownerId || family.elders.contains(userId) || "transfer".equals(action))) {
                return BackendState.error(-1, "权限不足");
            }
            Map<String, Object> answer = BackendState.ok();
            if ("kick".equals(action)) {
                family.members.remove(Integer.valueOf(userId));
                family.elders.remove(userId);
                family.forbidden.remove(userId);
                GroupChat chat = store.groupChats.get(family.id);
                if (chat != null) {
                    chat.members.remove(userId);
                }
                answer.put("error_reason", "已踢出家族");
            } else if ("forbid".equals(action)) {
                family.forbidden.add(userId);
                answer.put("error_reason", "已禁言");
            } else if ("unforbid".equals(action)) {
                family.forbidden.remove(userId);
                answer.put("error_reason", "已解除禁言");
            } else if ("transfer".equals(action)) {
                family.ownerId = userId;
                family.elders.remove(userId);
                answer.put("error_reason", "族长已转让");
            } else {
                return BackendState.error(-1, "未知操作");
            }
            return answer;
        });

        server.route("/api/families/quit", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null || request.account == null || !family.members.contains(request.account.id)) {
                return BackendState.error(-1, "你不是该家族成员");
            }
            if (family.ownerId == request.account.id) {
                return BackendState.error(-1, "族长不能退出家族，请先转让族长");
            }
            family.members.remove(Integer.valueOf(request.account.id));
            family.elders.remove(request.account.id);
            family.exits.remove(Integer.valueOf(request.account.id));
            family.exits.add(0, request.account.id);
            GroupChat chat = store.groupChats.get(family.id);
            if (chat != null) {
                chat.members.remove(request.account.id);
            }
            return BackendState.ok();
        });

        // Users the signed-in user may invite: everyone else who is in no family yet.
        server.route("/api/users/invitable", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Object> users = new ArrayList<>();
            for (BackendState.Account account : state.accounts.values()) {
                if (account.id != request.account.id && !account.cancelled && store.familyOf(account.id) == null) {
                    Map<String, Object> user = RoomRoutes.userJson(account);
                    user.put("sex", account.sex);
                    users.add(0, user);
                }
            }
            Map<String, Object> answer = page(users, request.getInt("page", 1), 20, "users");
            return answer;
        });

        server.route("/api/families/invite", request -> {
            Family family = request.account == null ? null : store.familyOf(request.account.id);
            BackendState.Account invited = state.accounts.get(request.getInt("user_id", 0));
            if (family == null) {
                return BackendState.error(-1, "你还没有加入家族");
            }
            if (invited == null) {
                return BackendState.error(-1, "用户不存在");
            }
            if (store.familyOf(invited.id) != null) {
                return BackendState.error(-1, "对方已加入家族");
            }
            family.invites.add(invited.id);
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", "邀请已发送");
            return answer;
        });

        server.route("/api/families/join", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (family == null) {
                return BackendState.error(-1, "家族不存在");
            }
            if (store.familyOf(request.account.id) != null) {
                return BackendState.error(-1, "你已经加入了家族");
            }
            // accounts here have no fortune or charm levels yet, so any level condition is unmet
            if (family.limitFortuneLevel > 0 || family.limitCharmLevel > 0) {
                return BackendState.error(-1, "未达到家族的加入条件");
            }
            Map<String, Object> answer = BackendState.ok();
            if (family.limitJoin == 1) {
                if (!family.applies.contains(request.account.id)) {
                    family.applies.add(request.account.id);
                }
                answer.put("error_reason", "申请已提交，等待族长审核");
            } else {
                store.addMember(family, request.account.id);
                answer.put("error_reason", "加入成功");
            }
            return answer;
        });

        server.route("/api/families/users", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null) {
                return BackendState.error(-1, "家族不存在");
            }
            boolean applies = request.getInt("type", 0) == 1;
            if (applies && !manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以查看申请");
            }
            List<Object> users = new ArrayList<>();
            for (int id : applies ? family.applies : family.members) {
                BackendState.Account account = state.accounts.get(id);
                Map<String, Object> user = RoomRoutes.userJson(account);
                user.put("sex", account.sex);
                user.put("auth_status_text", applies ? "申请加入家族" : family.role(id));
                users.add(user);
            }
            return page(users, request.getInt("page", 1), 20, "users");
        });

        server.route("/api/families/applies/handle", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null || !manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以处理申请");
            }
            boolean agree = "1".equals(request.get("action"));
            int handled = 0;
            for (String text : request.get("user_ids").split(",")) {
                Integer id = text.trim().isEmpty() ? null : Integer.valueOf(text.trim());
                if (id == null || !family.applies.remove(id)) {
                    continue;
                }
                handled++;
                if (agree && store.familyOf(id) == null) {
                    store.addMember(family, id);
                }
            }
            if (handled == 0) {
                return BackendState.error(-1, "申请已处理");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", agree ? "已同意" + handled + "人加入" : "已忽略" + handled + "条申请");
            return answer;
        });

        server.route("/api/families/detail", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            return family == null ? BackendState.error(-1, "家族不存在") : store.detail(family, request.account, state);
        });

        // The patriarch edits the family: each field sent (not empty) replaces the old one.
        server.route("/api/families/update", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null || request.account == null || family.ownerId != request.account.id) {
                return BackendState.error(-1, "只有族长可以编辑家族资料");
            }
            if (!request.get("avatar_url").isEmpty()) {
                family.avatarUrl = request.get("avatar_url");
            }
            if (!request.get("name").isEmpty()) {
                family.name = request.get("name");
            }
            if (!request.get("descriptions").isEmpty()) {
                family.descriptions = request.get("descriptions");
            }
            Map<String, Object> answer = family.toJson(state);
            answer.put("error_reason", "修改成功");
            return answer;
        });

        server.route("/api/families/sign_in", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null || request.account == null || !family.members.contains(request.account.id)) {
                return BackendState.error(-1, "你不是该家族成员");
            }
            if (!family.signedIn.add(request.account.id)) {
                return BackendState.error(-1, "今天已经签到过了");
            }
            family.activeScore += 10;
            Map<String, Object> answer = store.detail(family, request.account, state);
            answer.put("error_reason", "签到成功，家族活跃度+10");
            return answer;
        });

        server.route("/api/families/visitor_pattern", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null || !manages(family, request.account)) {
                return BackendState.error(-1, "只有族长和长老可以设置");
            }
            family.visitorPattern = request.getInt("status", 0) == 1 ? 1 : 0;
            Map<String, Object> answer = BackendState.ok();
            answer.put("error_reason", family.visitorPattern == 1 ? "已开启访客模式" : "已关闭访客模式");
            return answer;
        });

        server.route("/api/families/limits", request -> {
            Family family = store.families.get(request.getInt("family_id", 0));
            if (family == null) {
                return BackendState.error(-1, "家族不存在");
            }
            if (request.account == null || request.account.id != family.ownerId) {
                return BackendState.error(-1, "只有族长可以设置");
            }
            int fortune = request.getInt("limit_fortune_level", -1);
            int charm = request.getInt("limit_charm_level", -1);
            if (fortune < 0 || charm < 0) {
                return BackendState.error(-1, "等级要求不正确");
            }
            family.limitJoin = request.getInt("limit_join", 0);
            family.limitFortuneLevel = fortune;
            family.limitCharmLevel = charm;
            Map<String, Object> answer = family.toJson(state);
            answer.put("error_reason", "设置成功");
            return answer;
        });
    
        // The family square: its tabs, the families under a tab (or whose name holds the words
        // searched), and the signed-in user's own family (an answer without an id when none).
        server.route("/api/families", request -> {
            List<Object> tabs = new ArrayList<>();
            for (String[] tab : new String[][]{{"推荐", "recommend"}, {"最新", "new"}}) {
                Map<String, Object> menu = new LinkedHashMap<>();
                menu.put("title", tab[0]);
                menu.put("style", tab[1]);
                tabs.add(menu);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("tabs", tabs);
            answer.put("current_page", 1);
            answer.put("total_page", 1);
            return answer;
        });

        server.route("/api/families/search", request -> {
            String name = request.get("name").trim();
            String type = request.get("type");
            if ("search".equals(type) && name.isEmpty()) {
                return BackendState.error(-1, "请输入家族名称");
            }
            List<Family> found = new ArrayList<>();
            for (Family family : store.families.values()) {
                if (family.name.contains(name)) {
                    found.add(family);
                }
            }
            if ("new".equals(type)) {
                found.sort((a, b) -> b.id - a.id);
            } else {
                found.sort((a, b) -> a.members.size() != b.members.size() ? b.members.size() - a.members.size() : a.id - b.id);
            }
            List<Object> families = new ArrayList<>();
            for (Family family : found) {
                families.add(family.toJson(state));
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("families", families);
            answer.put("current_page", 1);
            answer.put("total_page", 1);
            return answer;
        });

        server.route("/api/families/mine", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Family family = store.familyOf(request.account.id);
            return family == null ? new LinkedHashMap<String, Object>() : store.detail(family, request.account, state);
        });
    }
}
