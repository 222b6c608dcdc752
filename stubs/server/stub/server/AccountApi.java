// Part of the backend replacement (stubs/server): the forgotten login password.
package stub.server;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * user/v1/checkLostCode (step one: the SMS code of type 2 fits the phone) and user/v1/lostPwd
 * (step two: the same code again with the new password; the code is used up, the password set
 * and the user's old tokens dropped).
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(ApiServer s) {
        s.post("user/v1/checkLostCode", c -> {
            c.requireClient();
            Store.User u = registered(c);
            checkCode(c, u.phone, c.need("code", "请输入验证码"));
            return ok(obj("success", true));
        });
        s.post("user/v1/lostPwd", c -> {
            c.requireClient();
            Store.User u = registered(c);
            String password = c.str("password", "");
            if (password.isEmpty()) throw fail(400, "请输入新密码!");
            if (password.contains(" ")) throw fail(400, "密码不能有空格!");
            if (password.length() < 6) throw fail(400, "密码最少需6位!");
            String code = c.need("code", "请重新进行手机号验证!");
            AuthApi.useSmsCode(c, u.phone, AuthApi.SMS_FORGOT_PASSWORD, code);
            c.store.setPassword(u, password);
            c.store.tokens.values().removeIf(t -> t.userId == u.id);
            return ok(obj("success", true));
        });
    }

    private static Store.User registered(ApiServer.Call c) {
        String phone = c.str("mobilePhone", "").trim();
        if (!AuthApi.isPhone(phone)) throw fail(400, "请输入正确手机号");
        Store.User u = c.store.userByPhone(phone);
        if (u == null) throw fail(400, "该手机号未注册");
        return u;
    }

    /** The code last sent for the forgotten password must match and still be valid; it stays usable. */
    private static void checkCode(ApiServer.Call c, String phone, String code) {
        Store.SmsCode sent = c.store.smsCode(phone, AuthApi.SMS_FORGOT_PASSWORD);
        if (sent == null || !sent.code.equals(code.trim())) throw fail(400, "验证码错误");
        if (c.store.now() - sent.sentAt > AuthApi.SMS_VALID_MS) throw fail(400, "验证码已过期，请重新获取");
    }
}
