// Part of the backend replacement (stubs/server): settings and profile.
package stub.server;

import java.util.Base64;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * userHome/v1/homeAccout (the settings page), user/v1/verifyLoginPwd, upload/v1/uploadAvatar (and
 * the stored avatars under upload/avatar/), user/v1/updateUsername, user/v1/updateLoginPwd,
 * user/v1/resetDealpwd, user/v1/updatePersonDetail, user/v1/feedback and the 关注我们 page
 * mobile/about/wx.html (a QR code picture).
 */
final class SettingsApi {

    /** SMS purpose (sendType) of a trade-password reset. */
    static final String SMS_RESET_DEAL_PASSWORD = "3";

    /** Largest avatar accepted, in bytes. */
    private static final int MAX_AVATAR = 2 * 1024 * 1024;

    private SettingsApi() {
    }

    static void register(ApiServer s) {
        s.post("userHome/v1/homeAccout", c -> {
            Store.User u = c.user();
            // dealpwdStatus: "1" a trade password is set, "2" none yet.
            return ok(obj("dealpwdStatus", c.store.hasDealPassword(u) ? "1" : "2",
                    "bankCardCount", String.valueOf(c.store.of(c.store.bankCards, u).size()),
                    "username", u.username,
                    "mobilePhone", u.phone));
        });
        s.post("user/v1/verifyLoginPwd", c -> {
            Store.User u = c.user();
            String password = c.str("loginPwd", "");
            if (password.isEmpty()) throw fail(400, "请输入登录密码");
            if (!c.store.checkPassword(u, password)) throw fail(400, "登录密码错误");
            return ok(obj("verified", true));
        });
        s.post("upload/v1/uploadAvatar", SettingsApi::uploadAvatar);
        s.get("upload/avatar/{name}", c -> {
            byte[] img = c.store.uploads.get("upload/avatar/" + c.path("name"));
            if (img == null) throw fail(404, "图片不存在");
            return new ApiServer.Reply(200, "image/jpeg", img);
        });
        s.post("user/v1/updateUsername", c -> {
            Store.User u = c.user();
            String name = c.need("username", "请输入用户名");
            if (name.length() > 20) throw fail(400, "用户名最多20个字符");
            if (name.matches("\\d+")) throw fail(400, "用户名不能为纯数字");
            Store.User other = Store.first(c.store.users, x -> x != u && name.equals(x.username));
            if (other != null) throw fail(400, "该用户名已被使用");
            u.username = name;
            return ok(obj("username", name));
        });
        s.post("user/v1/updateLoginPwd", c -> {
            Store.User u = c.user();
            String old = c.str("oldPassword", "");
            String password = c.str("newPassword", "");
            if (old.isEmpty()) throw fail(400, "请输入旧密码");
            if (password.isEmpty()) throw fail(400, "请输入新密码");
            if (!c.store.checkPassword(u, old)) throw fail(400, "旧密码错误");
            checkPassword(password);
            c.store.setPassword(u, password);
            return ok(obj("updated", true));
        });
        s.post("user/v1/resetDealpwd", c -> {
            Store.User u = c.user();
            String password = c.str("dealpwd", "");
            if (password.isEmpty()) throw fail(400, "请输入新密码");
            checkPassword(password);
            AuthApi.useSmsCode(c, u.phone, SMS_RESET_DEAL_PASSWORD, c.need("code", "请输入验证码"));
            c.store.setDealPassword(u, password);
            return ok(obj("dealpwdStatus", "1"));
        });
        s.post("user/v1/updatePersonDetail", c -> {
            Store.User u = c.user();
            String realName = c.need("realName", "请输入真实姓名");
            String idNo = c.need("idNo", "请输入身份证号").toUpperCase();
            if (!u.idNo.isEmpty()) throw fail(400, "您已完成实名认证");
            if (!realName.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw fail(400, "请输入正确的真实姓名");
            if (!validIdNo(idNo)) throw fail(400, "身份证号码无效");
            if (Store.first(c.store.users, x -> idNo.equals(x.idNo)) != null) throw fail(400, "该身份证号已被认证");
            u.realName = realName;
            u.idNo = idNo;
            return ok(obj("realName", realName, "idNo", idNo));
        });
        s.get("mobile/about/wx.html", c -> ApiServer.html("关注我们",
                "<p>微信搜索“票据宝”或扫描下方二维码，关注票据宝公众号。</p>"
                        + "<p>长按二维码可保存到手机。</p><img src=\"" + c.server.url("img/pjb_wx_qrcode.png")
                        + "\" width=\"240\">"));
        s.post("user/v1/feedback", c -> {
            Store.User u = c.user();
            String content = c.need("content", "请输入内容~");
            if (content.length() > 500) throw fail(400, "内容最多500字");
            Store.Feedback f = new Store.Feedback();
            f.id = c.store.nextId();
            f.userId = u.id;
            f.content = content;
            f.time = c.store.now();
            c.store.feedbacks.add(f);
            return ok(obj("id", f.id));
        });
    }

    /**
     * Stores the Base64 picture (JPEG or PNG) as the user's avatar under a new name, so the app's
     * image cache does not keep showing the old one, and answers its address.
     */
    private static ApiServer.Reply uploadAvatar(ApiServer.Call c) {
        Store.User u = c.user();
        String data = c.need("imgStr", "请选择图片");
        byte[] img;
        try {
            img = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw fail(400, "图片格式错误");
        }
        boolean jpeg = img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
        boolean png = img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
        if (!jpeg && !png) throw fail(400, "图片格式错误");
        if (img.length > MAX_AVATAR) throw fail(400, "图片不能超过2M");
        if (!u.personalHead.isEmpty()) c.store.uploads.remove(u.personalHead);
        String path = "upload/avatar/" + u.id + "-" + c.store.nextId() + (jpeg ? ".jpg" : ".png");
        c.store.uploads.put(path, img);
        u.personalHead = path;
        return ok(obj("personalHead", c.server.url(path)));
    }

    /** The sign-up rules for a password. */
    private static void checkPassword(String password) {
        if (password.contains(" ")) throw fail(400, "密码不能有空格!");
        if (password.length() < 6) throw fail(400, "密码最少需6位!");
        if (password.length() > 20) throw fail(400, "密码最多20位");
    }

    /** An 18-digit resident ID number: known province, real birth date and the ISO 7064 check digit. */
    static boolean validIdNo(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int province = Integer.parseInt(id.substring(0, 2));
        if (province < 11 || province > 91) return false;
        try {
            java.time.LocalDate birth = java.time.LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
            if (birth.getYear() < 1900 || birth.isAfter(java.time.LocalDate.now())) return false;
        } catch (java.time.DateTimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }
}
