package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in: the server's in-memory state. Accounts start with no coins; only
 * a test's own call (addCoins) gives an account coins.
 */
public class BackendState {
    public final SecureRandom random = new SecureRandom();
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> accountByMobile = new HashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    public final Map<Integer, String> pushTokens = new HashMap<>();
    public int nextUserId = 10001;
    public int nextGiftId;
    public int nextRedPacketId = 500;
    public final Map<String, Map<String, Object>> redPackets = new HashMap<>();
    /** The members who took a share of a family red packet, by the packet's id. */
    public final Map<String, java.util.Set<Integer>> redPacketTakers = new HashMap<>();
    /** The newest app version the server offers, with its file; null when there is none. */
    public Map<String, Object> update;
    public boolean authVersion;

    /** One account. */
    public static class Account {
        public int id;
        public String mobile;
        public String nickname;
        public int sex;
        public String avatarUrl = "";
        public int coins;
        public int logins;
        public boolean cancelled;
        /** The video goddess application: -1 never applied, 0 in review, 1 passed, 2 refused. */
        public int goddessStatus = -1;

        /** The avatar set, else the server's placeholder avatar. */
        public String avatar() {
            return avatarUrl.isEmpty() ? PictureRoutes.url("avatar") : avatarUrl;
        }

        public Map<String, Object> toJson() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", id);
            json.put("user_id", id);
            json.put("nickname", nickname);
            json.put("sex", sex);
            json.put("mobile", mobile);
            json.put("avatar_url", avatar());
            Map<String, Object> diamond = new LinkedHashMap<>();
            diamond.put("amount", coins);
            json.put("diamond_info", diamond);
            json.put("video_goddess_status", goddessStatus);
            return json;
        }
    }

    public static Map<String, Object> error(int code, String reason) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", code);
        answer.put("error_reason", reason);
        return answer;
    }

    public static Map<String, Object> ok() {
        return error(0, "");
    }

    public synchronized Account sessionAccount(String sid) {
        Integer id = sid == null ? null : sessions.get(sid);
        return id == null ? null : accounts.get(id);
    }

    /** Makes and "sends" a sign-in code: the stand-in prints it instead of texting it. */
    public String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, code);
        System.out.println("[backend] SMS code for " + mobile + ": " + code);
        return code;
    }

    public String lastCode(String mobile) {
        synchronized (this) {
            return smsCodes.get(mobile);
        }
    }

    public Account accountFor(String mobile) {
        Integer id = accountByMobile.get(mobile);
        if (id != null) {
            return accounts.get(id);
        }
        Account account = new Account();
        account.id = nextUserId++;
        account.mobile = mobile;
        account.nickname = "用户" + mobile.substring(mobile.length() - 4);
        accounts.put(account.id, account);
        accountByMobile.put(mobile, account.id);
        return account;
    }

    public String newSession(Account account) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, account.id);
        return sid;
    }

    /** A test's own call: gives the account coins. */
    public synchronized void addCoins(int userId, int coins) {
        accounts.get(userId).coins += coins;
    }
}
