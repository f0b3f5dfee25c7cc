// Backend stand-in: endpoints for login, password reset, WeChat sign-in and binding.
// SMS codes are made here and written to the log (System.out), as an SMS gateway would send them.
// WeChat's own app and servers are not here: authorize() plays the WeChat side that hands a user's
// one-time code to the app, and wechat/oauth exchanges that code for the WeChat account (unionid),
// from the seed table wechatAccounts; bindings (wechatBindings) link a unionid to a user.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

import static backend.BackendServer.FAIL;
import static backend.BackendServer.str;

final class SessionApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final BackendServer s;

    SessionApi(BackendServer s) {
        this.s = s;
        s.route("user/available", this::available);
        s.route("user/getCaptcha", this::captcha);
        s.route("user/restPassword", this::resetPassword);
        s.route("wechat/oauth", this::oauth);
        s.route("wechat/getBind", r -> binding(s, r.need("unionid")));
        s.route("wechat/login", this::wechatLogin);
        s.route("wechat/bind", this::wechatBind);
    }

    /** Succeeds when an account holds this mobile (the reset asks it before sending a code). */
    Object available(BackendServer.Req r) {
        userByMobile(s, r.need("_username"));
        return null;
    }

    /** Makes a 6-digit code for the mobile, keeps the latest one and logs it. */
    Object captcha(BackendServer.Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new BackendServer.ApiError(FAIL, "手机号码格式错误");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject row = new JsonObject();
        row.addProperty("mobile", mobile);
        row.addProperty("code", code);
        s.table("smsCodes").add(row);
        System.out.println("SMS to " + mobile + ": 验证码 " + code);
        return null;
    }

    /** Checks and uses up the latest code sent to the mobile; 10002 if it is not that code. */
    static void useCode(BackendServer s, String mobile, String code) {
        String last = smsCode(s, mobile);
        if (last == null || !last.equals(code)) throw new BackendServer.ApiError(FAIL, "验证码错误");
        s.table("smsCodes").forEach(e -> {
            if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) e.getAsJsonObject().addProperty("used", true);
        });
    }

    /** The latest unused code sent to the mobile, or null (tests read it here, as from the log). */
    static String smsCode(BackendServer s, String mobile) {
        String code = null;
        for (JsonElement e : s.table("smsCodes")) {
            JsonObject row = e.getAsJsonObject();
            if (mobile.equals(str(row, "mobile"))) code = row.has("used") ? null : str(row, "code");
        }
        return code;
    }

    Object resetPassword(BackendServer.Req r) {
        String mobile = r.need("mobile"), password = r.need("newpassword");
        JsonObject u = userByMobile(s, mobile);
        if (password.length() < 6) throw new BackendServer.ApiError(FAIL, "密码长度不得少于6位");
        useCode(s, mobile, r.need("captcha"));
        u.addProperty("password", password);
        return null;
    }

    /** WeChat's side: a one-time code for the WeChat account's authorization of this app. */
    static String authorize(BackendServer s, String unionid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        JsonObject row = new JsonObject();
        row.addProperty("code", code);
        row.addProperty("unionid", unionid);
        s.table("wechatCodes").add(row);
        return code;
    }

    /** Exchanges a one-time code for the WeChat account's profile. */
    Object oauth(BackendServer.Req r) {
        String code = r.need("code");
        for (JsonElement e : s.table("wechatCodes")) {
            JsonObject row = e.getAsJsonObject();
            if (code.equals(str(row, "code")) && !row.has("used")) {
                row.addProperty("used", true);
                return account(s, str(row, "unionid")).deepCopy();
            }
        }
        throw new BackendServer.ApiError(FAIL, "code无效或已使用");
    }

    /** The binding of this WeChat account, or null when it is bound to no user. */
    static JsonObject binding(BackendServer s, String unionid) {
        for (JsonElement e : s.table("wechatBindings"))
            if (unionid.equals(str(e.getAsJsonObject(), "fromId"))) return e.getAsJsonObject();
        return null;
    }

    Object wechatLogin(BackendServer.Req r) {
        JsonObject b = binding(s, r.need("unionid"));
        if (b == null) throw new BackendServer.ApiError(FAIL, "该微信尚未绑定账号");
        return new BackendServer.Reply("登录成功", Map.of("token", s.issueToken(userById(s, str(b, "toId")))));
    }

    /** Binds the WeChat account to the account of this ID card (or mobile) and password. */
    Object wechatBind(BackendServer.Req r) {
        String name = r.need("_username"), pw = r.need("_password");
        JsonObject user = null;
        for (JsonElement e : s.table("users")) {
            JsonObject u = e.getAsJsonObject();
            if ((name.equalsIgnoreCase(str(u, "idcard")) || name.equals(str(u, "mobile"))) && pw.equals(str(u, "password"))) user = u;
        }
        if (user == null) throw new BackendServer.ApiError(FAIL, "账号或密码错误");
        return new BackendServer.Reply("绑定成功", bind(s, user, r.need("unionid")));
    }

    /** Adds the binding of a known WeChat account to the user; each side may be bound once. */
    static JsonObject bind(BackendServer s, JsonObject user, String unionid) {
        account(s, unionid);
        if (binding(s, unionid) != null) throw new BackendServer.ApiError(FAIL, "该微信已绑定其他账号");
        for (JsonElement e : s.table("wechatBindings"))
            if (str(user, "id").equals(str(e.getAsJsonObject(), "toId"))) throw new BackendServer.ApiError(FAIL, "该账号已绑定微信");
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(s.table("wechatBindings").size() + 1));
        row.addProperty("type", "weixin");
        row.addProperty("fromId", unionid);
        row.addProperty("toId", str(user, "id"));
        row.addProperty("createdTime", String.valueOf(System.currentTimeMillis() / 1000));
        s.table("wechatBindings").add(row);
        return row;
    }

    static JsonObject account(BackendServer s, String unionid) {
        for (JsonElement e : s.table("wechatAccounts"))
            if (unionid.equals(str(e.getAsJsonObject(), "unionid"))) return e.getAsJsonObject();
        throw new BackendServer.ApiError(FAIL, "微信账号不存在");
    }

    static JsonObject userByMobile(BackendServer s, String mobile) {
        for (JsonElement e : s.table("users"))
            if (mobile.equals(str(e.getAsJsonObject(), "mobile"))) return e.getAsJsonObject();
        throw new BackendServer.ApiError(FAIL, "该手机号未注册");
    }

    static JsonObject userById(BackendServer s, String id) {
        for (JsonElement e : s.table("users"))
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        throw new BackendServer.ApiError(FAIL, "用户不存在");
    }
}
