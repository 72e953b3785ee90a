package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: what users send each other — gifts, rings and red packets (to a
 * user in the pair's chat, or to a family's chat in shares for its members; each with its page,
 * client_url) — and the pushes they cause. Gifts and red packets cost coins; an account without
 * enough gets the app's recharge answer (-402).
 */
public class RoomRoutes {
    public static final int PRESENT_PRICE = 10;

    static Map<String, Object> userJson(BackendState.Account account) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", account.id);
        user.put("nickname", account.nickname);
        user.put("avatar_url", account.avatar());
        return user;
    }

    static Map<String, Object> recharge(BackendServer server) {
        Map<String, Object> answer = BackendState.error(-402, "金币不足");
        Map<String, Object> recharge = new LinkedHashMap<>();
        recharge.put("title", "金币不足");
        recharge.put("content", "充值后即可继续");
        recharge.put("recharge_type", "web");
        recharge.put("recharge_url", server.url() + "/pages/recharge");
        answer.put("recharge", recharge);
        return answer;
    }

    /**
     * A member of the packet's family takes one share of it, once, while shares are left; the
     * last share leaves the packet at status 2 (none left). The answer is the packet as the
     * member sees it now: status 1 (opened by them), with the share.
     */
    static Map<String, Object> openShare(BackendServer server, BackendState.Account account, Map<String, Object> packet) {
        FamilyRoutes.Family family = FamilyRoutes.of(server).families.get(Integer.parseInt((String) packet.get("scene_id")));
        java.util.Set<Integer> takers = server.state.redPacketTakers.get((String) packet.get("id"));
        if (family == null || !family.members.contains(account.id)) {
            return BackendState.error(-1, "加入家族后才能领红包");
        }
        if (takers.contains(account.id)) {
            return BackendState.error(-1, "你已经领过这个红包了");
        }
        if ((int) packet.get("status") != 0) {
            return BackendState.error(-1, "手慢了，红包已被领完");
        }
        // the coins parted evenly, the first shares taking a coin more of what is left over
        int amount = (int) packet.get("amount");
        int num = (int) packet.get("num");
        int share = amount / num + (takers.size() < amount % num ? 1 : 0);
        takers.add(account.id);
        account.coins += share;
        if (takers.size() == num) {
            packet.put("status", 2);
            packet.put("content", "红包已被领完");
        }
        Map<String, Object> answer = BackendState.ok();
        answer.putAll(packet);
        answer.put("status", 1);
        answer.put("amount", share);
        answer.put("content", "领取了" + share + "金币");
        return answer;
    }

    static void register(BackendServer server) {
        BackendState state = server.state;

        server.route("/api/presents/send", request -> {
            BackendState.Account receiver = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (receiver == null) {
                return BackendState.error(-1, "用户不存在");
            }
            if (request.account.coins < PRESENT_PRICE) {
                return recharge(server);
            }
            request.account.coins -= PRESENT_PRICE;
            Map<String, Object> gift = new LinkedHashMap<>();
            gift.put("id", ++state.nextGiftId);
            gift.put("name", "玫瑰");
            gift.put("num", 1);
            gift.put("type", "normal");
            gift.put("image_url", server.url() + "/files/gift_rose.png");
            gift.put("sender", userJson(request.account));
            gift.put("receiver", userJson(receiver));
            gift.put("my_receive", true);
            server.pushSocket.push(receiver.id, "gift", gift);
            return BackendState.ok();
        });

        server.route("/api/rings/send", request -> {
            BackendState.Account receiver = state.accounts.get(request.getInt("user_id", 0));
            if (request.account == null || receiver == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> ring = new LinkedHashMap<>();
            ring.put("image_url", server.url() + "/files/ring.png");
            ring.put("my_receive", true);
            server.pushSocket.push(receiver.id, "ring", ring);
            Map<String, Object> answer = BackendState.ok();
            answer.put("image_url", ring.get("image_url"));
            return answer;
        });

        server.route("/api/red_packets/send", request -> {
            // a chat's packet is for one user; a family's (type family) is parted into num shares
            boolean toFamily = "family".equals(request.get("type"));
            FamilyRoutes.Family family = FamilyRoutes.of(server).families.get(request.getInt("target_id", 0));
            BackendState.Account target = state.accounts.get(request.getInt("target_id", 0));
            int amount = request.getInt("amount", 0);
            int num = toFamily ? request.getInt("num", 0) : 1;
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            boolean known = toFamily ? family != null && family.members.contains(request.account.id) : target != null;
            if (!known || amount <= 0 || num <= 0 || num > amount) {
                return BackendState.error(-1, "红包信息有误");
            }
            if (request.account.coins < amount) {
                return recharge(server);
            }
            request.account.coins -= amount;
            Map<String, Object> packet = new LinkedHashMap<>();
            packet.put("id", String.valueOf(++state.nextRedPacketId));
            packet.put("action", "user");
            packet.put("scene", toFamily ? "family" : "chat");
            packet.put("scene_id", String.valueOf(toFamily ? family.id : target.id));
            packet.put("status", 0);
            packet.put("title", request.get("title").isEmpty() ? "恭喜发财" : request.get("title"));
            packet.put("amount", amount);
            packet.put("num", num);
            packet.put("nickname", request.account.nickname);
            packet.put("avatar_url", request.account.avatar());
            packet.put("client_url", server.url() + "/pages/red_packets/detail?red_packet_id=" + packet.get("id"));
            state.redPackets.put((String) packet.get("id"), packet);
            if (toFamily) {
                state.redPacketTakers.put((String) packet.get("id"), new java.util.HashSet<>());
                FamilyChatRoutes.of(server).postRedPacket(server, family, request.account, packet);
            } else {
                // a red_packet message of the pair's chat (its file_url names the packet), in both chats
                Map<String, Object> message = ChatRoutes.of(server).post(server, request.account, target, "red_packet",
                        (String) packet.get("title"), (String) packet.get("id"), 0);
                server.pushSocket.pushOrKeep(request.account.id, "chat", message);
                server.pushSocket.push(target.id, "red_packet", packet);
            }
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(packet);
            return answer;
        });

        server.route("/api/red_packets/open", request -> {
            Map<String, Object> packet = state.redPackets.get(request.get("red_packet_id"));
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            if (packet == null) {
                return BackendState.error(-1, "红包不存在");
            }
            if ("family".equals(packet.get("scene"))) {
                return openShare(server, request.account, packet);
            }
            if (!String.valueOf(request.account.id).equals(packet.get("scene_id"))) {
                return BackendState.error(-1, "这不是给你的红包");
            }
            if ((int) packet.get("status") != 0) {
                return BackendState.error(-1, "红包已领取");
            }
            int amount = (int) packet.get("amount");
            request.account.coins += amount;
            packet.put("status", 1);
            packet.put("content", "领取了" + amount + "金币");
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(packet);
            return answer;
        });

        server.route("/api/red_packets/detail", request -> {
            Map<String, Object> packet = state.redPackets.get(request.get("red_packet_id"));
            if (packet == null) {
                return BackendState.error(-1, "红包不存在");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(packet);
            return answer;
        });

        server.route("/api/users/cancel_account", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            request.account.cancelled = true;
            int id = request.account.id;
            state.sessions.values().removeIf(sessionUser -> sessionUser == id);
            return BackendState.ok();
        });
    }
}
