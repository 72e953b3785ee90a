package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the backend stand-in: the paths it serves for sign-in, users and the app's
 * configuration.
 */
public class Routes {

    static void register(BackendServer server) {
        BackendState state = server.state;

        server.route("/api/auths/sms_code", request -> {
            String mobile = request.get("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return BackendState.error(-1, "手机号格式错误");
            }
            state.sendCode(mobile);
            Map<String, Object> answer = BackendState.ok();
            answer.put("mobile", mobile);
            answer.put("expires_in", 300);
            return answer;
        });

        server.route("/api/auths/mobile_login", request -> {
            String mobile = request.get("mobile");
            String code = state.smsCodes.get(mobile);
            if (code == null || !code.equals(request.get("code"))) {
                return BackendState.error(-1, "验证码错误");
            }
            state.smsCodes.remove(mobile);
            BackendState.Account account = state.accountFor(mobile);
            account.logins++;
            // one device at a time: the earlier sessions end, and their app is told
            if (state.sessions.values().removeIf(id -> id == account.id)) {
                Map<String, Object> logout = new LinkedHashMap<>();
                logout.put("status", "other_device");
                logout.put("reason", "账号已在其他设备登录");
                server.pushSocket.push(account.id, "logout", logout);
            }
            Map<String, Object> answer = account.toJson();
            answer.put("sid", state.newSession(account));
            if (account.logins == 1) {
                answer.put("redirect_url", "app://users/complete_profile");
            }
            return answer;
        });

        server.route("/api/auths/third_login", request -> BackendState.error(-1, "第三方登录未开通"));

        server.route("/api/users/me", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Map<String, Object> answer = request.account.toJson();
            answer.put("sid", request.get("sid"));
            return answer;
        });

        server.route("/api/users/detail", request -> {
            BackendState.Account account = state.accounts.get(request.getInt("user_id", 0));
            if (account == null) {
                return BackendState.error(-1, "用户不存在");
            }
            Map<String, Object> user = account.toJson();
            // asked without a session for an account pending cancellation (恢复账号): restored and signed in
            if (account.cancelled && request.account == null) {
                account.cancelled = false;
                user.put("sid", state.newSession(account));
            }
            return user;
        });

        server.route("/api/comets/url", request -> {
            if (request.account == null) {
                return BackendState.error(-104, "请先登录");
            }
            Map<String, Object> answer = BackendState.ok();
            answer.put("url", server.pushSocket.url(request.get("sid")));
            return answer;
        });

        server.route("/api/client_configs", request -> {
            Map<String, Object> answer = BackendState.ok();
            answer.put("is_auth_version", state.authVersion);
            answer.put("is_support_family_tourist", true);
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("app_id", "backend-push");
            push.put("app_key", "push-key");
            push.put("app_secret", "push-secret");
            answer.put("push_context", push);
            return answer;
        });

        server.route("/api/app/update", request -> {
            Map<String, Object> answer = BackendState.ok();
            if (state.update != null) {
                answer.putAll(state.update);
            } else if ("1".equals(request.get("manual"))) {
                answer.put("error_reason", "已是最新版本");
            }
            return answer;
        });

        server.route("/api/users/report", request -> {
            Map<String, String> report = new LinkedHashMap<>(request.params);
            report.remove("sid");
            state.reports.add(report);
            return BackendState.ok();
        });

        BackendServer.Route pushToken = request -> {
            if (request.get("token").isEmpty()) {
                return BackendState.error(-1, "token missing");
            }
            state.pushTokens.put(request.account == null ? 0 : request.account.id, request.get("token"));
            return BackendState.ok();
        };
        server.route("/api/push/bind", pushToken);
        server.route("/api/push/register", pushToken);
    }
}
