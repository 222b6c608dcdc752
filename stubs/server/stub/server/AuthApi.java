// Part of the backend replacement (stubs/server): sign-in, tokens, SMS codes and sign-up.
package stub.server;

import com.google.gson.JsonObject;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.json;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;
import static stub.server.ApiServer.setting;

/**
 * oauth/token (password and refresh_token grants), user/v1.1/sendSMS,
 * user/v1.1/sendMobilePhoneSMS and user/v1/signup.
 */
final class AuthApi {

    /** SMS purposes (sendType): 1 注册, 2 找回登录密码, 3 重置交易密码. */
    static final String SMS_SIGNUP = "1";
    static final String SMS_FORGOT_PASSWORD = "2";

    /** How long a code stays usable. */
    static final long SMS_VALID_MS = 10 * 60 * 1000;

    private AuthApi() {
    }

    static void register(ApiServer s) {
        s.post("oauth/token", AuthApi::token);
        s.post("user/v1.1/sendSMS", c -> {
            c.requireClient();
            String phone = c.str("mobilePhone", "").trim();
            if (!isPhone(phone)) throw fail(400, "请输入正确手机号");
            String type = c.need("sendType", "短信类型为空");
            boolean registered = c.store.userByPhone(phone) != null;
            if (type.equals(SMS_SIGNUP) && registered) throw fail(400, "该手机号已注册");
            if (type.equals(SMS_FORGOT_PASSWORD) && !registered) throw fail(400, "该手机号未注册");
            return sendSms(c, phone, type);
        });
        s.post("user/v1.1/sendMobilePhoneSMS", c -> {
            Store.User u = c.user();
            return sendSms(c, u.phone, c.need("sendType", "短信类型为空"));
        });
        s.post("user/v1/signup", AuthApi::signup);
    }

    /**
     * Sends (prints) a new code unless one went out less than smsInterval seconds ago; answers
     * {success, remainTime}: remainTime is the whole seconds left before another code may be sent.
     */
    private static ApiServer.Reply sendSms(ApiServer.Call c, String phone, String type) {
        long interval = Long.parseLong(setting("smsInterval", "60")) * 1000;
        Store.SmsCode last = c.store.smsCode(phone, type);
        long now = c.store.now();
        if (last != null && now - last.sentAt < interval) {
            return ok(obj("success", false, "remainTime", (last.sentAt + interval - now) / 1000));
        }
        Store.SmsCode code = c.store.newSmsCode(phone, type);
        ApiServer.log("SMS to " + phone + " (type " + type + "): 验证码 " + code.code);
        return ok(obj("success", true, "remainTime", Math.max(0, interval - 1) / 1000));
    }

    /** Checks and uses up a code: 400 with the message the user should see when it does not fit. */
    static void useSmsCode(ApiServer.Call c, String phone, String type, String code) {
        Store.SmsCode sent = c.store.smsCode(phone, type);
        if (sent == null || !sent.code.equals(code.trim())) throw fail(400, "验证码错误");
        if (c.store.now() - sent.sentAt > SMS_VALID_MS) throw fail(400, "验证码已过期，请重新获取");
        c.store.removeSmsCode(sent);
    }

    private static ApiServer.Reply signup(ApiServer.Call c) {
        c.requireClient();
        String phone = c.str("mobilePhone", "").trim();
        if (phone.isEmpty()) throw fail(400, "请输入手机号!");
        if (!isPhone(phone)) throw fail(400, "请输入正确手机号");
        String password = c.str("password", "");
        if (password.isEmpty()) throw fail(400, "请输入密码!");
        if (password.contains(" ")) throw fail(400, "密码不能有空格!");
        if (password.length() < 6) throw fail(400, "密码最少需6位!");
        String code = c.need("code", "请输入验证码!");
        if (c.store.userByPhone(phone) != null) throw fail(400, "该手机号已注册");
        useSmsCode(c, phone, SMS_SIGNUP, code);

        Store.User u = c.store.addUser(phone, password);
        u.referral = c.str("referral", "");
        u.customerServiceNo = c.str("customerServiceNo", "");
        int coupons = c.store.grantCoupons(u, "signup");
        c.store.addMessage(u, "欢迎注册票据宝", "您已获得" + coupons + "张新手券，快去投资吧。");
        JsonObject token = tokenJson(c.store.issueToken(u, tokenSeconds()));
        token.addProperty("couponsCount", coupons);
        return ok(token);
    }

    /** The OAuth token endpoint: errors carry error/error_description and the app's message. */
    private static ApiServer.Reply token(ApiServer.Call c) {
        if (!c.clientAuthenticated()) throw oauthError(401, "invalid_client", "客户端认证失败");
        String grant = c.str("grant_type", "");
        Store.Token t;
        if (grant.equals("password")) {
            String username = c.str("username", "").trim();
            String password = c.str("password", "");
            if (username.isEmpty() || password.isEmpty()) throw oauthError(400, "invalid_request", "请输入用户名和密码");
            Store.User u = c.store.userByLogin(username);
            if (u == null || !c.store.checkPassword(u, password)) {
                throw oauthError(401, "invalid_grant", "用户名与密码不匹配");
            }
            t = c.store.issueToken(u, tokenSeconds());
        } else if (grant.equals("refresh_token")) {
            String refresh = c.str("refresh_token", "").trim();
            t = refresh.isEmpty() ? null : c.store.refresh(refresh, tokenSeconds());
            if (t == null) throw oauthError(400, "invalid_grant", "登录已过期，请重新登录");
        } else {
            throw oauthError(400, "unsupported_grant_type", "不支持的授权方式");
        }
        return json(200, tokenJson(t));
    }

    private static JsonObject tokenJson(Store.Token t) {
        return obj("access_token", t.accessToken, "token_type", "bearer", "refresh_token", t.refreshToken,
                "expires_in", tokenSeconds(), "scope", "read write");
    }

    private static ApiServer.ApiError oauthError(int status, String error, String message) {
        return new ApiServer.ApiError(status, obj("error", error, "error_description", message, "message", message));
    }

    static int tokenSeconds() {
        return Integer.parseInt(setting("tokenSeconds", "7200"));
    }

    static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }
}
