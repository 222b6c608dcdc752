// Part of the backend replacement (stubs/server): invitations and share contents.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.html;
import static stub.server.ApiServer.json;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * share/v1/toInvitationSharev (the 有奖邀请 page), share/v1.1/getShare and share/v1/getShare (what
 * a share carries), the page mobile/invite/rules.html (邀请说明, a hybrid page) and the call its
 * script makes through the app's JS bridge, share/v1/invitationRecords.
 *
 * <p>A friend counts as invited when the referral they gave at sign-up is the inviter's phone
 * number, which is what the invitation link carries.
 */
final class ShareApi {

    /** getShare scenes: 0 after an investment, 2 a web page (banner), 3 the invitation. */
    static final String SCENE_INVEST = "0";
    static final String SCENE_WEB = "2";
    static final String SCENE_INVITE = "3";

    private ShareApi() {
    }

    static void register(ApiServer s) {
        s.post("share/v1/toInvitationSharev", c -> {
            Store.User u = c.user();
            int invited = invitedBy(c.store, u).size();
            return ok(obj(
                    "head", "邀请好友注册票据宝，好友和您都有奖励",
                    "pic_title", "您已成功邀请 " + invited + " 位好友",
                    "pic_center1", "好友通过您的链接注册",
                    "pic_center2", "每邀请一位好友，您可获得" + inviteReward(c.store),
                    "pic_foot", "邀请越多，奖励越多",
                    "foot", "您的邀请码：" + u.phone,
                    "isLink", 0,
                    "linkurl", c.server.url("mobile/invite/rules.html")));
        });
        s.post("share/v1.1/getShare", ShareApi::getShare);
        s.post("share/v1/getShare", ShareApi::getShare);
        s.get("mobile/invite/rules.html", c -> html("邀请说明", RULES_PAGE));
        s.post("share/v1/invitationRecords", c -> {
            Store.User u = c.user();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            JsonArray list = new JsonArray();
            for (Store.User f : invitedBy(c.store, u)) {
                list.add(obj("mobilePhone", f.phone.substring(0, 3) + "****" + f.phone.substring(7),
                        "registerTime", day.format(new Date(f.createdAt))));
            }
            return ok(obj("count", list.size(), "reward", inviteReward(c.store), "list", list));
        });
    }

    /**
     * What a share carries: title, share_content, text_link (the page, with the user's referral),
     * img_url in result; jump_to "0" at the top level tells the app to open its share sheet.
     */
    private static ApiServer.Reply getShare(ApiServer.Call c) {
        Store.User u = c.user();
        String scene = c.str("scene", SCENE_INVITE).trim();
        String title;
        String content;
        String link;
        switch (scene) {
            case SCENE_INVEST: {
                String product = "0".equals(c.str("product", "0").trim()) ? "票票宝" : "天天宝";
                title = "我在票据宝投资了" + product;
                content = "银行承兑，安全稳健。" + product + "收益看得见，快来一起投资吧！";
                link = c.server.url("mobile/activity/invite.html");
                break;
            }
            case SCENE_WEB: {
                int bannerId = c.integer("bannerId", 0);
                Store.Banner b = Store.first(c.store.banners, x -> x.bannerId == bannerId);
                if (b == null) throw fail(400, "分享内容不存在");
                title = b.title;
                content = b.title + "，快来票据宝看看吧！";
                link = c.server.url(b.link.startsWith("app/redirect") ? "mobile/activity/invite.html" : b.link);
                break;
            }
            case SCENE_INVITE:
                title = "送你一份理财见面礼";
                content = "我在用票据宝理财，注册即送新手红包，快来一起赚钱吧！";
                link = c.server.url("mobile/activity/invite.html");
                break;
            default:
                throw fail(400, "分享场景错误");
        }
        link += (link.contains("?") ? "&" : "?") + "referral=" + u.phone;
        JsonObject body = obj("result", obj("title", title, "share_content", content, "text_link", link,
                "img_url", c.server.url("img/share_logo.png")), "jump_to", "0", "radio_link", "");
        return json(200, body);
    }

    /** Users who signed up with this user's phone number as their referral, oldest first. */
    static List<Store.User> invitedBy(Store store, Store.User u) {
        List<Store.User> out = new ArrayList<>();
        for (Store.User x : store.users) {
            if (x != u && u.phone.equals(x.referral.trim())) out.add(x);
        }
        return out;
    }

    /** The coupons granted for an invitation, as the seed's templates say ("1张乐券"). */
    static String inviteReward(Store store) {
        StringBuilder sb = new StringBuilder();
        for (Store.CouponTemplate t : store.couponTemplates) {
            if (!"invite".equals(t.grantOn)) continue;
            if (sb.length() > 0) sb.append("、");
            sb.append("1张").append(t.name);
        }
        return sb.length() == 0 ? "邀请奖励" : sb.toString();
    }

    /**
     * 邀请说明: the rules, and the user's invitations fetched through the app's bridge object
     * "js" (ajaxPostRequest posts to the API root with the user's token and calls back).
     */
    private static final String RULES_PAGE =
            "<p>1. 在“有奖邀请”页点击分享，把邀请链接发给好友。</p>"
                    + "<p>2. 好友通过链接注册时填写的邀请码为您的手机号，即算邀请成功。</p>"
                    + "<p>3. 每成功邀请一位好友，您将获得邀请奖励。</p>"
                    + "<h4>我的邀请</h4><div id=\"records\">加载中…</div>"
                    + "<script>"
                    + "function showRecords(r){var d=r.result,h='已邀请'+d.count+'位好友';"
                    + "for(var i=0;i<d.list.length;i++){h+='<br>'+d.list[i].mobilePhone+' '+d.list[i].registerTime;}"
                    + "document.getElementById('records').innerHTML=h;}"
                    + "function showError(e){document.getElementById('records').innerHTML=e.message;}"
                    + "if(window.js){js.ajaxPostRequest('share/v1/invitationRecords','{}','showRecords','showError','');}"
                    + "else{showError({message:'请在票据宝App中查看'});}"
                    + "</script>";
}
