/*
 * Keeps one State per server in a weak map that register fills, so state(server) gives null until
 * register has run for that server. The /api/users/me path is wrapped only if it was routed before
 * register, and the original answer's keys override the settings and profile fields merged under
 * them. Uploads feed the real-person check, which refuses any url that is neither one the same
 * account uploaded nor its avatar. Payment ids and upload folders are numbered from the current
 * size of their maps.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in: youth mode, user settings, profile fields and account security,
 * uploads and the real-person check, and payment orders. A payment order is only ever made and
 * reported on: nothing here marks one paid (WeChat's stand-in answers every payment unpaid).
 */
public class YouthRoutes {

    /** What these paths keep, per server. */
    public static class State {
        /** Youth mode on (true) or off, by account id. */
        public final Map<Integer, Boolean> teenagerMode = new HashMap<>();
        /** The day each account was last sent the youth-mode reminder, by account id. */
        public final Map<Integer, java.time.LocalDate> teenagerReminded = new HashMap<>();
        /** Settings saved through /api/users/update, by account id. */
        public final Map<Integer, Map<String, String>> settings = new HashMap<>();
        /** Profile fields changed through /api/users/update_profile, by account id. */
        public final Map<Integer, Map<String, String>> profile = new HashMap<>();
        /** Urls of the files uploaded, with the account that uploaded each. */
        public final Map<String, Integer> uploads = new LinkedHashMap<>();
        /** Real-person checks submitted, by account id: the submitted fields. */
        public final Map<Integer, Map<String, String>> realPersonAuths = new HashMap<>();
        /** Payment orders by payment id: their fields and "status" (unpaid, cancelled, failed). */
        public final Map<String, Map<String, String>> payments = new LinkedHashMap<>();
        /** Payment outcomes the app reported. */
        public final List<Map<String, String>> paymentReports = new ArrayList<>();
    }

    private static final Map<BackendServer, State> STATES = Collections.synchronizedMap(new WeakHashMap<>());

    public static State state(BackendServer server) {
        return STATES.get(server);
    }

    static final String TEENAGER_TIPS = "为呵护未成年人健康成长，平台推出了青少年模式。开启后部分功能将受到限制，请监护人主动选择并设置监护密码。";

    static Map<String, Object> userJson(State youth, BackendState.Account account) {
        Map<String, Object> user = account.toJson();
        Map<String, String> profile = youth.profile.getOrDefault(account.id, Collections.emptyMap());
        user.putAll(youth.settings.getOrDefault(account.id, Collections.emptyMap()));
        user.putAll(profile);
        String weixin = profile.getOrDefault("weixin_nickname", "");
        user.put("is_bind_mobile", account.mobile != null && !account.mobile.isEmpty());
        user.put("is_bind_weixin", !weixin.isEmpty());
        user.put("weixin_nickname", weixin);
        user.put("teenager_mode", youth.teenagerMode.getOrDefault(account.id, false));
        boolean submitted = youth.realPersonAuths.containsKey(account.id);
        user.put("real_person_status", submitted ? 1 : -1);
        user.put("real_person_status_text", submitted ? "审核中" : "未认证");
        List<Map<String, String>> menus = new ArrayList<>();
        menus.add(menu("手机号", "用于登录和找回账号", "app://users/bind_mobile"));
        menus.add(menu("微信", "", "app://users/bind_weixin"));
        user.put("account_security_menus", menus);
        return user;
    }

    static Map<String, String> menu(String title, String subHead, String url) {
        Map<String, String> menu = new LinkedHashMap<>();
        menu.put("title", title);
        menu.put("sub_head", subHead);
        menu.put("url", url);
        return menu;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void register(BackendServer server) {
        BackendState state = server.state;
        State youth = new State();
        STATES.put(server, youth);

        server.route("/api/users/teenager_mode", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String status = request.get("status");
            if (!"1".equals(status) && !"0".equals(status)) {
                return BackendState.error(-1, "参数错误");
            }
            youth.teenagerMode.put(request.account.id, "1".equals(status));
            return BackendState.ok();
        });

        // once a day, an account that connects with youth mode off is reminded of it
        server.onConnect.add(id -> {
            synchronized (state) {
                java.time.LocalDate today = java.time.LocalDate.now();
                if (youth.teenagerMode.getOrDefault(id, false) || today.equals(youth.teenagerReminded.get(id))) {
                    return;
                }
                youth.teenagerReminded.put(id, today);
            }
            Map<String, Object> reminder = new LinkedHashMap<>();
            reminder.put("tips", TEENAGER_TIPS);
            server.pushSocket.push(id, "teenager", reminder);
        });

        server.route("/api/users/update", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Map<String, String> changed = new LinkedHashMap<>(request.params);
            changed.remove("sid");
            if (changed.isEmpty()) {
                return BackendState.error(-1, "没有要保存的设置");
            }
            youth.settings.computeIfAbsent(request.account.id, id -> new LinkedHashMap<>()).putAll(changed);
            return userJson(youth, request.account);
        });

        server.route("/api/users/update_profile", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String key = request.get("key");
            if (key.isEmpty()) {
                return BackendState.error(-1, "参数错误");
            }
            youth.profile.computeIfAbsent(request.account.id, id -> new LinkedHashMap<>()).put(key, request.get("value"));
            Map<String, Object> answer = userJson(youth, request.account);
            answer.put("error_reason", "修改成功");
            return answer;
        });

        // the signed-in user as /api/users/me gives it, with what these paths keep about it
        BackendServer.Route me = server.routes.get("/api/users/me");
        if (me != null) {
            server.route("/api/users/me", request -> {
                Map<String, Object> answer = me.handle(request);
                if (request.account != null) {
                    Map<String, Object> user = userJson(youth, request.account);
                    user.putAll(answer);
                    return user;
                }
                return answer;
            });
        }

        server.route("/api/uploads", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            // the multipart body, read byte for byte (ISO-8859-1 keeps each byte as one char)
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
            Matcher content = Pattern.compile("\r\n\r\n(.*)\r\n--", Pattern.DOTALL).matcher(body);
            if (!name.find() || !content.find() || content.group(1).isEmpty()) {
                return BackendState.error(-1, "没有文件");
            }
            String path = "/files/uploads/" + (youth.uploads.size() + 1) + "/" + name.group(1);
            server.files.put(path, content.group(1).getBytes(StandardCharsets.ISO_8859_1));
            youth.uploads.put(server.url() + path, request.account.id);
            Map<String, Object> answer = BackendState.ok();
            answer.put("url", server.url() + path);
            return answer;
        });

        server.route("/api/real_person_auths/verify", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            List<String> urls = new ArrayList<>();
            urls.add(request.get("avatar_url"));
            urls.add(request.get("real_person_url"));
            int images = 0;
            for (String image : request.get("image_urls").split(",")) {
                if (!image.isEmpty()) {
                    urls.add(image);
                    images++;
                }
            }
            int keys = 0;
            for (String key : request.get("image_keys").split(",")) {
                keys += key.matches("[0-9a-f]{32}") ? 1 : 0;
            }
            for (String url : urls) {
                // the account's own uploads, and the avatar it was given
                if (!Integer.valueOf(request.account.id).equals(youth.uploads.get(url)) && !url.equals(request.account.avatar())) {
                    return BackendState.error(-1, "请先上传照片");
                }
            }
            if (keys != images) {
                return BackendState.error(-1, "照片校验失败");
            }
            Map<String, String> auth = new LinkedHashMap<>(request.params);
            auth.remove("sid");
            youth.realPersonAuths.put(request.account.id, auth);
            Map<String, Object> answer = BackendState.ok();
            answer.put("real_person_status", 1);
            answer.put("real_person_status_text", "审核中");
            return answer;
        });

        server.route("/api/payments", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            String order = request.get("order_id");
            if (order.isEmpty()) {
                return BackendState.error(-1, "订单不存在");
            }
            Map<String, String> payment = new TreeMap<>();
            payment.put("appid", "wx-backend-app");
            payment.put("partnerid", "backend-partner");
            payment.put("prepayid", "prepay" + (youth.payments.size() + 1) + "-" + request.account.id);
            payment.put("noncestr", Long.toHexString(state.random.nextLong()));
            payment.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payment.put("package_value", "Sign=WXPay");
            StringBuilder unsigned = new StringBuilder();
            payment.forEach((k, v) -> unsigned.append(k).append('=').append(v).append('&'));
            payment.put("sign", md5(unsigned + "key=backend-merchant-key").toUpperCase());
            String paymentId = "P" + (youth.payments.size() + 1);
            payment.put("payment_id", paymentId);
            Map<String, String> kept = new LinkedHashMap<>(payment);
            kept.put("order_id", order);
            kept.put("user_id", String.valueOf(request.account.id));
            kept.put("status", "unpaid");
            youth.payments.put(paymentId, kept);
            Map<String, Object> answer = BackendState.ok();
            answer.putAll(payment);
            return answer;
        });

        server.route("/api/payments/report", request -> {
            Map<String, String> report = new LinkedHashMap<>(request.params);
            report.remove("sid");
            youth.paymentReports.add(report);
            Map<String, String> payment = youth.payments.get(request.get("payment_id"));
            if (payment != null) {
                payment.put("status", "-2".equals(request.get("status")) ? "cancelled" : "failed");
            }
            return BackendState.ok();
        });
    }
}
