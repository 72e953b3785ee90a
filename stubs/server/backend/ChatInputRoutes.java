package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in: the chat input bar's sticker search. A sticker belongs to the
 * keywords in its name; a search answers the stickers whose keyword is the typed word.
 */
public class ChatInputRoutes {
    /** Sticker keyword -> the picture names served for it. */
    public static final Map<String, String[]> STICKERS = new LinkedHashMap<>();

    static {
        STICKERS.put("哈哈", new String[]{"haha_1", "haha_2"});
        STICKERS.put("晚安", new String[]{"wanan_1"});
        STICKERS.put("好的", new String[]{"haode_1", "haode_2", "haode_3"});
    }

    static void register(BackendServer server) {
        server.route("/api/emoticons", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String keyword = request.get("keyword").trim();
            List<Map<String, Object>> found = new ArrayList<>();
            String[] names = STICKERS.get(keyword);
            if (names != null) {
                for (String name : names) {
                    Map<String, Object> sticker = new LinkedHashMap<>();
                    sticker.put("file_url", server.url() + "/files/" + name + ".gif");
                    sticker.put("emoticon_keyword", keyword);
                    found.add(sticker);
                }
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("emoticons", found);
            return answer;
        });
    }
}
