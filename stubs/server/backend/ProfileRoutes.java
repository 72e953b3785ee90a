package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Part of the backend stand-in: a user's profile (their details, tags, albums, gift wall and
 * posts), posts (dynamics) with their comments and likes, blacklisting (in the chat's list), and
 * the gifts each user received.
 */
public class ProfileRoutes {

    /** One post in the stand-in's memory. */
    public static class Post {
        public int id;
        public int userId;
        public String content;
        public long createdAt = System.currentTimeMillis();
        /** Newest first. */
        public final List<Comment> comments = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>();
    }

    public static class Comment {
        public int id;
        public int userId;
        public int replyUserId;
        public String content;
    }

    /** The longest comment taken. */
    static final int COMMENT_LENGTH = 140;

    private static final Map<BackendServer, ProfileRoutes> STORES = new WeakHashMap<>();

    public static synchronized ProfileRoutes of(BackendServer server) {
        return STORES.computeIfAbsent(server, key -> new ProfileRoutes());
    }

    public final Map<Integer, Post> posts = new LinkedHashMap<>();
    /** Gifts received, by receiver id: gift id to count, in the order first received. */
    public final Map<Integer, Map<Integer, Integer>> received = new LinkedHashMap<>();
    public int nextPostId = 3000;
    public int nextCommentId = 9000;

    /** A post the user wrote (the app's post editor is not in it yet). */
    public synchronized Post addPost(int userId, String content) {
        Post post = new Post();
        post.id = ++nextPostId;
        post.userId = userId;
        post.content = content;
        posts.put(post.id, post);
        return post;
    }

    static Map<String, Object> userJson(BackendServer server, BackendState.Account account, BackendState.Account viewer) {
        Map<String, Object> json = RoomRoutes.userJson(account);
        json.put("sex", account.sex);
        if (viewer != null) {
            json.put("following", LiveRoutes.of(server).follows.contains(viewer.id + ":" + account.id));
            ChatRoutes chat = ChatRoutes.of(server);
            json.put("is_black", chat.blocks.contains(viewer.id + ":" + account.id));
            json.put("remark", chat.remarks.get(viewer.id + ":" + account.id));
        }
        return json;
    }

    Map<String, Object> postJson(BackendServer server, Post post, BackendState.Account viewer) {
        BackendState state = server.state;
        Map<String, Object> json = BackendState.ok();
        json.put("id", String.valueOf(post.id));
        json.put("content", post.content);
        json.put("user", userJson(server, state.accounts.get(post.userId), viewer));
        json.put("created_at_text", HomeRoutes.ago(post.createdAt));
        json.put("like_num", post.likes.size());
        json.put("is_like", viewer != null && post.likes.contains(viewer.id));
        json.put("comment_num", post.comments.size());
        json.put("comment_length", COMMENT_LENGTH);
        List<Object> comments = new ArrayList<>();
        for (Comment comment : post.comments) {
            comments.add(commentJson(state, comment));
        }
        json.put("comments", comments);
        List<Object> likes = new ArrayList<>();
        for (int id : post.likes) {
            likes.add(RoomRoutes.userJson(state.accounts.get(id)));
        }
        json.put("likes", likes);
        return json;
    }

    static Map<String, Object> commentJson(BackendState state, Comment comment) {
        BackendState.Account writer = state.accounts.get(comment.userId);
        Map<String, Object> json = BackendState.ok();
        json.put("id", comment.id);
        json.put("user_id", writer.id);
        json.put("nickname", writer.nickname);
        json.put("avatar_url", writer.avatarUrl);
        json.put("content", comment.content);
        BackendState.Account replied = state.accounts.get(comment.replyUserId);
        if (replied != null) {
            json.put("reply_nickname", replied.nickname);
        }
        json.put("created_at_text", "刚刚");
        return json;
    }

    /** A user's profile as the viewer sees it. */
    Map<String, Object> profileJson(BackendServer server, BackendState.Account account, BackendState.Account viewer) {
        Map<String, Object> json = YouthRoutes.userJson(YouthRoutes.state(server), account);
        json.remove("mobile");
        json.remove("account_security_menus");
        json.putAll(userJson(server, account, viewer));
        json.put("sex_text", account.sex == 1 ? "男" : account.sex == 2 ? "女" : "");
        // no voice intro recorded (the stand-in takes none)
        json.putIfAbsent("audio_status", -1);
        // each tag category the user saved (update_profile, comma-separated), empty when none
        for (String category : new String[]{"personal_tags", "sports", "musics", "foots", "movies", "books", "tours"}) {
            Object saved = json.get(category);
            List<String> list = new ArrayList<>();
            for (String tag : (saved instanceof String ? (String) saved : "").split(",")) {
                if (!tag.trim().isEmpty()) {
                    list.add(tag.trim());
                }
            }
            Map<String, Object> tags = new LinkedHashMap<>();
            tags.put("type", category);
            tags.put("list", list);
            json.put(category, tags);
        }
        json.put("albums", HomeRoutes.state(server).albumFor(account.id, viewer == null ? 0 : viewer.id));
        List<Object> gifts = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Integer, Integer> entry : received.getOrDefault(account.id, new LinkedHashMap<>()).entrySet()) {
                for (Object[] row : GiftRoutes.GIFTS) {
                    if ((int) row[0] == entry.getKey()) {
                        Map<String, Object> gift = GiftRoutes.giftJson(server, row);
                        gift.put("num", entry.getValue());
                        gifts.add(gift);
                    }
                }
            }
        }
        json.put("user_gifts", gifts);
        json.put("user_gift_num", gifts.size());
        json.put("gift_total_num", GiftRoutes.GIFTS.length);
        return json;
    }

    static void register(BackendServer server) {
        ProfileRoutes store = of(server);
        BackendState state = server.state;

        BackendServer.Route detail = server.routes.get("/api/users/detail");
        server.route("/api/users/detail", request -> {
            Map<String, Object> answer = detail.handle(request);
            BackendState.Account account = state.accounts.get(request.getInt("user_id", 0));
            if (account != null && !answer.containsKey("error")) {
                answer.putAll(store.profileJson(server, account, request.account));
                answer.put("error", 0);
            }
            return answer;
        });

        // a gift that reached its receiver goes on their gift wall
        BackendServer.Route send = server.routes.get("/api/gifts/send");
        server.route("/api/gifts/send", request -> {
            Map<String, Object> answer = send.handle(request);
            if (Integer.valueOf(0).equals(answer.get("error"))) {
                synchronized (store) {
                    store.received.computeIfAbsent(request.getInt("receiver_id", 0), id -> new LinkedHashMap<>())
                            .merge(request.getInt("gift_id", 0), request.getInt("num", 0), Integer::sum);
                }
            }
            return answer;
        });

        // the user's posts, newest first
        server.route("/api/dynamics/user", request -> {
            int userId = request.getInt("user_id", 0);
            List<Object> posts = new ArrayList<>();
            synchronized (store) {
                for (Post post : store.posts.values()) {
                    if (post.userId == userId) {
                        posts.add(0, store.postJson(server, post, request.account));
                    }
                }
            }
            return FamilyRoutes.page(posts, request.getInt("page", 1), 10, "dynamics");
        });

        server.route("/api/dynamics/detail", request -> {
            synchronized (store) {
                Post post = store.posts.get(request.getInt("dynamic_id", 0));
                return post == null ? BackendState.error(-1, "动态已被删除") : store.postJson(server, post, request.account);
            }
        });

        server.route("/api/dynamics/comments/create", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String content = request.get("content").trim();
            synchronized (store) {
                Post post = store.posts.get(request.getInt("dynamic_id", 0));
                if (post == null) {
                    return BackendState.error(-1, "动态已被删除");
                }
                if (content.isEmpty()) {
                    return BackendState.error(-1, "请输入评论内容");
                }
                if (content.length() > COMMENT_LENGTH) {
                    return BackendState.error(-1, "评论不能超过" + COMMENT_LENGTH + "个字");
                }
                Comment comment = new Comment();
                comment.id = ++store.nextCommentId;
                comment.userId = request.account.id;
                comment.replyUserId = request.getInt("reply_user_id", 0);
                comment.content = content;
                post.comments.add(0, comment);
                return commentJson(state, comment);
            }
        });

        // A comment goes only by its writer's hand or the post's author's.
        server.route("/api/dynamics/comments/delete", request -> {
            int id = request.getInt("comment_id", 0);
            synchronized (store) {
                for (Post post : store.posts.values()) {
                    for (Comment comment : post.comments) {
                        if (comment.id != id) {
                            continue;
                        }
                        if (request.account == null || (request.account.id != comment.userId && request.account.id != post.userId)) {
                            return BackendState.error(-1, "只能删除自己的评论");
                        }
                        post.comments.remove(comment);
                        return BackendState.ok();
                    }
                }
            }
            return BackendState.error(-1, "评论已被删除");
        });

        // type 1 likes the post, 0 takes the like back
        server.route("/api/dynamics/like", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            synchronized (store) {
                Post post = store.posts.get(request.getInt("dynamic_id", 0));
                if (post == null) {
                    return BackendState.error(-1, "动态已被删除");
                }
                if ("0".equals(request.get("type"))) {
                    post.likes.remove(request.account.id);
                } else if (post.likes.add(request.account.id) && post.userId != request.account.id) {
                    // the author is reminded of the like
                    server.pushSocket.push(post.userId, "like_remind", new LinkedHashMap<>());
                }
                Map<String, Object> answer = BackendState.ok();
                answer.put("like_num", String.valueOf(post.likes.size()));
                return answer;
            }
        });

        // type 1 blacklists the user, 0 takes them off the list
        server.route("/api/users/block", request -> {
            BackendState.Account target = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (target == null || target.id == request.account.id) {
                return BackendState.error(-1, "用户不存在");
            }
            String pair = request.account.id + ":" + target.id;
            ChatRoutes chat = ChatRoutes.of(server);
            synchronized (chat) {
                if ("0".equals(request.get("type"))) {
                    chat.blocks.remove(pair);
                } else {
                    chat.blocks.add(pair);
                }
            }
            return BackendState.ok();
        });
    }
}
