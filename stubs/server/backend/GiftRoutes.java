package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the gift panel's server side — the gifts on offer and sending
 * them. A gift costs its price in coins times the count; an account without enough gets the app's
 * recharge answer (-402). A gift sent is pushed to its receiver as a "gift" event; one in a voice room
 * or a live room counts in that room's rankings.
 */
public class GiftRoutes {
    /** id, name, price in coins. */
    static final Object[][] GIFTS = {
            {1, "玫瑰", 10},
            {2, "棒棒糖", 20},
            {3, "爱心", 52},
            {4, "跑车", 520},
    };

    static Map<String, Object> giftJson(BackendServer server, Object[] row) {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("id", row[0]);
        gift.put("name", row[1]);
        gift.put("price", row[2]);
        gift.put("num", 1);
        gift.put("type", "normal");
        gift.put("image_url", server.url() + "/files/gift_" + row[0] + ".png");
        if ((int) row[2] >= 520) {
            // the dearest gift plays its own animation too
            gift.put("svga_url", server.url() + "/files/gift_" + row[0] + ".svga");
        }
        return gift;
    }

    static void register(BackendServer server) {
        BackendState state = server.state;

        server.route("/api/gifts", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<Map<String, Object>> gifts = new ArrayList<>();
            for (Object[] row : GIFTS) {
                gifts.add(giftJson(server, row));
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("gifts", gifts);
            return answer;
        });

        server.route("/api/gifts/send", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Object[] row = null;
            for (Object[] gift : GIFTS) {
                if ((int) gift[0] == request.getInt("gift_id", 0)) {
                    row = gift;
                }
            }
            int num = request.getInt("num", 0);
            if (row == null || num <= 0) {
                return BackendState.error(-1, "礼物不存在");
            }
            BackendState.Account receiver = state.accounts.get(request.getInt("receiver_id", 0));
            if (receiver == null || receiver.id == request.account.id) {
                return BackendState.error(-1, "请选择送礼物对象");
            }
            int cost = (int) row[2] * num;
            if (request.account.coins < cost) {
                return RoomRoutes.recharge(server);
            }
            request.account.coins -= cost;
            if ("full_voice_room".equals(request.get("scene"))) {
                VoiceRoutes.of(server).recordGift(request.getInt("scene_id", 0), request.account.id, receiver.id, cost);
            } else if ("live_room".equals(request.get("scene"))) {
                LiveRoutes.of(server).recordGift(request.getInt("scene_id", 0), request.account.id, receiver.id, cost);
            }
            Map<String, Object> gift = giftJson(server, row);
            gift.put("num", num);
            gift.put("scene", request.get("scene"));
            gift.put("sender", RoomRoutes.userJson(request.account));
            gift.put("receiver", RoomRoutes.userJson(receiver));
            gift.put("my_receive", true);
            server.pushSocket.push(receiver.id, "gift", gift);
            return BackendState.ok();
        });
    }
}
