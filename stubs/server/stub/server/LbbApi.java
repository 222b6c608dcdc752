// Part of the backend replacement (stubs/server): 乐保宝 (lbb) products, orders, claims, comments,
// and the storage host the claim photos are uploaded to.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.json;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;
import static stub.server.ApiServer.setting;

/**
 * lbb/v1/getLbbProductList, getInsuranceDetail, getLbbDetails, joinLbbInit, getOrderDetail,
 * joinLbb, getMyLbbingList, getMyLbbedList, getShareInfo, addCustomizationInfo, getComments,
 * addComment, lbb/v1.1/getUploadRequirement, lbb/v1/getUploadAuthResponse, lbb/v1/apply; the
 * 乐券 list is ProductApi's coupon/v2/getCouponsByUserAndStatus (type 0).
 *
 * <p>Product information is open to anyone (the app sends these calls with whatever token it
 * has, none before sign-in). Products are named by their {@code type} in most calls and by their {@code id} in the comment
 * calls. Joining uses one of the user's unused 乐券 (coupon type 3) and makes an order covering
 * the product's deadline in days from the moment of joining. Order status as the order detail
 * reads it: 1 in force (a claim may be made), 2 claim sent, 3 first check passed, 4 paid,
 * -1 first check failed, -2 final check failed, -3 expired, -4 claims paused.
 *
 * <p>Storage: a claim's photos go to the upload SDK's storage host (upload.qiniu.com, backup
 * up.qiniu.com) over plain HTTP. The app's JVM reaches this server for it through its proxy
 * setting (http.proxyHost/http.proxyPort), so requests for that host arrive here as
 * "&lt;host&gt;/&lt;path&gt;". An upload is a multipart form with token, key and file; it is kept
 * when the token is one this server handed out for that key (getUploadAuthResponse) and not past
 * its deadline, and answered with {"key", "hash"} as the storage does. Stored files are served
 * at storage/&lt;key&gt;.
 */
final class LbbApi {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());

    /** The storage account the upload tokens are signed for. */
    static final String ACCESS_KEY = "pjb-lbb";
    static final String BUCKET = "pjb-lbb";
    static final String[] STORAGE_HOSTS = {"upload.qiniu.com", "up.qiniu.com"};

    private LbbApi() {
    }

    static void register(ApiServer s) {
        s.post("lbb/v1/getLbbProductList", c -> {
            JsonArray list = new JsonArray();
            long now = c.store.now();
            for (Store.LbbProduct p : c.store.lbbProducts) {
                long diff = Math.max(0, (p.opensAt - now) / 1000);
                int status = p.status == 3 && diff == 0 ? 0 : p.status;
                list.add(obj("id", p.id, "insurance_name", p.insurance_name, "type", p.type, "deadline", p.deadline,
                        "status", status, "diff", diff, "picAddr", c.server.url("img/" + p.img + ".png"),
                        "linkURL", c.server.url("mobile/lbb/product/" + p.id + ".html")));
            }
            return ok(obj("lbbList", list));
        });
        s.post("lbb/v1/getInsuranceDetail", c -> {
            Store.LbbProduct p = productOfType(c);
            long diff = Math.max(0, (p.opensAt - c.store.now()) / 1000);
            // The screen's status: 0 open, 2 opening within half an hour (countDown seconds),
            // anything else is shown as sold out.
            int status;
            if (p.status == 1) {
                status = 1;
            } else if (diff == 0) {
                status = 0;
            } else {
                status = diff <= 1800 ? 2 : 3;
            }
            int joined = 0;
            for (Store.LbbOrder o : c.store.lbbOrders) {
                if (o.productId == p.id) joined++;
            }
            return ok(obj("comfortMoney", p.comfortMoney, "serviceContent", p.serviceContent, "totalNum", joined,
                    "validity", p.deadline, "status", status, "countDown", diff));
        });
        s.post("lbb/v1/getLbbDetails", c -> {
            Store.LbbProduct p = productOfType(c);
            return ok(obj("name", p.insurance_name, "url", c.server.url("mobile/lbb/product/" + p.id + ".html")));
        });
        s.post("lbb/v1/joinLbbInit", c -> {
            Store.User u = c.user();
            Store.LbbProduct p = productOfType(c);
            Store.LbbOrder held = heldOrder(c.store, u, p);
            if (held != null) return ok(obj("status", 1, "orderId", String.valueOf(held.id)));
            if (!open(c.store, p)) return ok(obj("status", -2));
            if (vouchers(c.store, u).isEmpty()) return ok(obj("status", -1));
            return ok(obj("status", 0));
        });
        s.post("lbb/v1/getOrderDetail", c -> {
            Store.User u = c.user();
            String orderId = c.str("orderId", "-1").trim();
            if (orderId.equals("-1")) return ok(joinPreview(c, u));
            return ok(orderDetail(c, order(c, u, orderId)));
        });
        s.post("lbb/v1/joinLbb", LbbApi::joinLbb);
        s.post("lbb/v1/getMyLbbingList", c -> myOrders(c, true));
        s.post("lbb/v1/getMyLbbedList", c -> myOrders(c, false));
        s.post("lbb/v1/getShareInfo", c -> {
            Store.User u = c.user();
            String link = c.server.url("mobile/activity/invite.html") + "?referral=" + u.phone;
            String title = "送你乐券，免费领乐保宝";
            String content = "我在票据宝用乐券领了乐保宝，注册就送乐券，快来一起领吧！";
            // the app sends sms and url together in a text message
            return ok(obj("title", title, "content", content, "sms", content, "url", link,
                    "picUrl", c.server.url("img/share_logo.png")));
        });
        s.post("lbb/v1/addCustomizationInfo", c -> {
            Store.User u = c.user();
            Store.LbbCustomization k = new Store.LbbCustomization();
            k.name = c.need("name", "你的创意还没命名哦");
            k.detail = c.need("detail", "请填写创意描述");
            k.id = c.store.nextId();
            k.userId = u.id;
            k.time = c.store.now();
            c.store.lbbCustomizations.add(k);
            return ok(obj("status", "1", "id", String.valueOf(k.id)));
        });
        s.post("lbb/v1/getComments", LbbApi::comments);
        s.post("lbb/v1/addComment", c -> {
            Store.User u = c.user();
            Store.LbbProduct p = productOfId(c, "insurance_id");
            String content = c.need("content", "评论内容不能为空");
            if (content.length() > 500) throw fail(400, "评论内容不能超过500字");
            Store.LbbComment k = new Store.LbbComment();
            k.id = c.store.nextId();
            k.userId = u.id;
            k.productId = p.id;
            k.content = content;
            k.time = c.store.now();
            c.store.lbbComments.add(k);
            return ok(obj("status", "1", "id", String.valueOf(k.id)));
        });
        s.post("lbb/v1.1/getUploadRequirement", c -> {
            Store.User u = c.user();
            Store.LbbOrder o = order(c, u, c.need("orderId", "订单不存在"));
            Store.LbbProduct p = c.store.lbbProduct(o.productId);
            JsonArray list = new JsonArray();
            for (String r : p.requirements) list.add(obj("requirement", r));
            return ok(obj("uploadRequirement", list));
        });
        s.post("lbb/v1/getUploadAuthResponse", LbbApi::uploadAuth);
        s.post("lbb/v1/apply", LbbApi::apply);
        for (String host : STORAGE_HOSTS) s.post(host, LbbApi::storagePut);
        s.get("storage/*", c -> {
            byte[] file = c.store.uploads.get("storage/" + c.path("*"));
            if (file == null) throw fail(404, "文件不存在");
            return new ApiServer.Reply(200, "image/jpeg", file);
        });
    }

    // ---- products and joining ----------------------------------------------------------------

    private static Store.LbbProduct productOfType(ApiServer.Call c) {
        int type = c.integer("type", 0);
        Store.LbbProduct p = Store.first(c.store.lbbProducts, x -> x.type == type);
        if (p == null) throw fail(400, "产品不存在");
        return p;
    }

    private static Store.LbbProduct productOfId(ApiServer.Call c, String key) {
        int id = c.integer(key, 0);
        Store.LbbProduct p = c.store.lbbProduct(id);
        if (p == null) throw fail(400, "产品不存在");
        return p;
    }

    /** Whether the product can be joined now: not sold out and opened. */
    private static boolean open(Store store, Store.LbbProduct p) {
        return p.status != 1 && p.opensAt <= store.now();
    }

    /** The user's order of this product that still covers them (in force or with a claim under way). */
    private static Store.LbbOrder heldOrder(Store store, Store.User u, Store.LbbProduct p) {
        for (Store.LbbOrder o : store.of(store.lbbOrders, u)) {
            int st = status(store, o);
            if (o.productId == p.id && (st == 1 || st == 2 || st == 3 || st == -4)) return o;
        }
        return null;
    }

    /** The user's unused 乐券 that have not expired, the soonest to expire first. */
    private static List<Store.Coupon> vouchers(Store store, Store.User u) {
        List<Store.Coupon> out = new ArrayList<>();
        for (Store.Coupon k : store.of(store.coupons, u)) {
            if (k.type == 3 && k.status == 0 && k.expiresAt > store.now()) out.add(k);
        }
        out.sort(Comparator.comparingLong((Store.Coupon k) -> k.expiresAt).thenComparingInt(k -> k.id));
        return out;
    }

    /** The confirm page before joining: the product, the cover it would give, the 乐券 proposed. */
    private static JsonObject joinPreview(ApiServer.Call c, Store.User u) {
        Store.LbbProduct p = productOfType(c);
        long now = c.store.now();
        List<Store.Coupon> vs = vouchers(c.store, u);
        Store.Coupon k = vs.isEmpty() ? null : vs.get(0);
        return obj("productName", p.insurance_name, "validityPeriod", p.deadline,
                "startTime", TIME.format(Instant.ofEpochMilli(now)),
                "endTime", TIME.format(Instant.ofEpochMilli(now + p.deadline * 24L * 3600 * 1000)),
                "serviceContent", p.serviceContent,
                "couponId", k == null ? "" : String.valueOf(k.id),
                "couponExpiredDate", k == null ? "暂无可用乐券" : DAY.format(Instant.ofEpochMilli(k.expiresAt)),
                "status", open(c.store, p) ? 0 : 1);
    }

    /** status 0 joined, -1 sold out, -2 the 乐券 is used or expired. */
    private static ApiServer.Reply joinLbb(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.LbbProduct p = productOfType(c);
        if (!open(store, p)) return ok(obj("status", -1));
        if (heldOrder(store, u, p) != null) throw fail(400, "你已经加入了该产品");
        String couponId = c.str("couponId", "").trim();
        if (couponId.isEmpty() || couponId.equals("null")) throw fail(400, "请选择乐券");
        int id;
        try {
            id = Integer.parseInt(couponId);
        } catch (NumberFormatException e) {
            throw fail(400, "乐券不存在");
        }
        Store.Coupon k = Store.first(store.of(store.coupons, u), x -> x.id == id && x.type == 3);
        if (k == null) throw fail(400, "乐券不存在");
        if (k.status != 0 || k.expiresAt <= store.now()) return ok(obj("status", -2));
        k.status = 1;
        Store.LbbOrder o = new Store.LbbOrder();
        o.id = store.nextId();
        o.userId = u.id;
        o.productId = p.id;
        o.status = 1;
        o.couponId = k.id;
        o.createdAt = store.now();
        o.startAt = o.createdAt / 1000 * 1000;
        o.endAt = o.startAt + p.deadline * 24L * 3600 * 1000;
        store.lbbOrders.add(o);
        return ok(obj("status", 0, "orderId", String.valueOf(o.id)));
    }

    // ---- orders ------------------------------------------------------------------------------

    private static Store.LbbOrder order(ApiServer.Call c, Store.User u, String orderId) {
        Store.LbbOrder o = Store.first(c.store.of(c.store.lbbOrders, u), x -> String.valueOf(x.id).equals(orderId.trim()));
        if (o == null) throw fail(400, "订单不存在");
        return o;
    }

    /** The stored status, with an order in force past its end shown as expired (-3). */
    private static int status(Store store, Store.LbbOrder o) {
        return o.status == 1 && o.endAt <= store.now() ? -3 : o.status;
    }

    private static JsonObject orderDetail(ApiServer.Call c, Store.LbbOrder o) {
        Store.LbbProduct p = c.store.lbbProduct(o.productId);
        o.read = true;
        JsonArray images = new JsonArray();
        for (String key : o.imageKeys) {
            String url = c.server.url("storage/" + key);
            images.add(obj("image_url", url, "thumb_url", url));
        }
        JsonArray times = new JsonArray();
        for (long t : o.statusTimes) times.add(obj("time", TIME.format(Instant.ofEpochMilli(t))));
        return obj("orderId", String.valueOf(o.id), "productName", p.insurance_name,
                "startTime", TIME.format(Instant.ofEpochMilli(o.startAt)),
                "endTime", TIME.format(Instant.ofEpochMilli(o.endAt)),
                "serviceContent", p.serviceContent, "validityPeriod", p.deadline,
                "insurance_id", String.valueOf(p.id), "status", status(c.store, o),
                "failReason", o.failReason.isEmpty() ? "--" : o.failReason, "investChannel", "乐券",
                "imageList", images, "statusList", times);
    }

    /**
     * The user's orders under way (ongoing) or ended, newest first, a page at a time. The list
     * rows use the list's own status codes: -3 paid, -2 claim failed, -1 expired, 2/3 claim under
     * check, 1 joined.
     */
    private static ApiServer.Reply myOrders(ApiServer.Call c, boolean ongoing) {
        Store store = c.store;
        Store.User u = c.user();
        int page = Math.max(1, c.integer("curPage", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        List<Store.LbbOrder> rows = new ArrayList<>();
        for (Store.LbbOrder o : store.of(store.lbbOrders, u)) {
            int st = status(store, o);
            boolean under = st == 1 || st == 2 || st == 3 || st == -4;
            if (under == ongoing) rows.add(o);
        }
        rows.sort(Comparator.comparingLong((Store.LbbOrder o) -> o.createdAt).reversed().thenComparingInt(o -> -o.id));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Store.LbbOrder o = rows.get(i);
            Store.LbbProduct p = store.lbbProduct(o.productId);
            int st = status(store, o);
            int rowStatus;
            switch (st) {
                case 4: rowStatus = -3; break;
                case -1: case -2: rowStatus = -2; break;
                case -3: rowStatus = -1; break;
                case 2: case 3: rowStatus = st; break;
                default: rowStatus = 1; break;
            }
            list.add(obj("orderId", String.valueOf(o.id), "insurance_name", p.insurance_name,
                    "insurance_id", String.valueOf(p.id), "type", p.type,
                    "expired_time", DAY.format(Instant.ofEpochMilli(o.endAt)),
                    "reward_cost", p.comfortMoney, "status", rowStatus, "readStatus", o.read ? 1 : 0));
        }
        return ok(obj(ongoing ? "myLbbingList" : "myLbbedList", list));
    }

    // ---- comments ----------------------------------------------------------------------------

    /** The product's newest comments: the first size of page 1 (the app asks for more by size). */
    private static ApiServer.Reply comments(ApiServer.Call c) {
        c.requireClient();
        Store store = c.store;
        Store.LbbProduct p = productOfId(c, "insurance_id");
        int page = Math.max(1, c.integer("page", 1));
        int size = Math.max(1, Math.min(100, c.integer("size", 5)));
        List<Store.LbbComment> rows = new ArrayList<>();
        for (Store.LbbComment k : store.lbbComments) {
            if (k.productId == p.id) rows.add(k);
        }
        rows.sort(Comparator.comparingLong((Store.LbbComment k) -> k.time).reversed().thenComparingInt(k -> -k.id));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Store.LbbComment k = rows.get(i);
            Store.User w = store.userById(k.userId);
            String name = w == null ? "" : !w.username.isEmpty() ? w.username
                    : w.phone.substring(0, 3) + "****" + w.phone.substring(w.phone.length() - 4);
            String head = w == null || w.personalHead.isEmpty() ? "" : c.server.url(w.personalHead);
            list.add(obj("id", String.valueOf(k.id), "content", k.content, "username", name, "headImg", head,
                    "create_time", TIME.format(Instant.ofEpochMilli(k.time))));
        }
        return ok(obj("comments", list, "lbb_comments_on", setting("lbbCommentsOn", "1")));
    }

    // ---- claims and storage ------------------------------------------------------------------

    /** Grants uploadNum storage keys with their upload tokens for the order's claim photos. */
    private static ApiServer.Reply uploadAuth(ApiServer.Call c) throws Exception {
        Store store = c.store;
        Store.User u = c.user();
        Store.LbbOrder o = order(c, u, c.need("requestKey", "订单不存在"));
        if (status(store, o) != 1) throw fail(400, "该订单不能申请");
        int n = c.integer("uploadNum", 0);
        if (n < 1 || n > 10) throw fail(400, "上传数量错误");
        JsonArray list = new JsonArray();
        long deadline = store.now() / 1000 + 3600;
        for (int i = 0; i < n; i++) {
            Store.LbbUpload g = new Store.LbbUpload();
            g.resourceId = String.valueOf(store.nextId());
            g.key = "lbb/" + o.id + "/" + g.resourceId + ".jpg";
            g.userId = u.id;
            g.orderId = o.id;
            g.deadline = deadline;
            g.token = token(g.key, deadline);
            store.lbbUploads.put(g.key, g);
            list.add(obj("token", g.token, "key", g.key, "resourceId", g.resourceId));
        }
        return ok(list);
    }

    /** An upload token as the storage reads it: accessKey:sign:base64url(policy). */
    static String token(String key, long deadline) throws Exception {
        String policy = ApiServer.GSON.toJson(obj("scope", BUCKET + ":" + key, "deadline", deadline));
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(setting("storageSecret", "pjb-lbb-secret").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String sign = Base64.getUrlEncoder().encodeToString(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8)));
        return ACCESS_KEY + ":" + sign + ":" + encoded;
    }

    /** The storage host's form upload: token, key and file in a multipart body. */
    private static ApiServer.Reply storagePut(ApiServer.Call c) throws Exception {
        Map<String, byte[]> parts = multipart(c.header("Content-Type"), c.raw);
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        byte[] file = parts.get("file");
        if (token == null || file == null) return json(400, obj("error", "invalid multipart format"));
        Store.LbbUpload g = key == null ? null : c.store.lbbUploads.get(key);
        if (g == null || !g.token.equals(token)) return json(401, obj("error", "bad token"));
        if (g.deadline < c.store.now() / 1000) return json(401, obj("error", "expired token"));
        if (file.length == 0) return json(400, obj("error", "file is empty"));
        g.hash = etag(file);
        c.store.uploads.put("storage/" + key, file);
        return json(200, obj("key", key, "hash", g.hash));
    }

    /** The storage's content hash: 0x16 and the SHA-1 of a small file, base64url. */
    static String etag(byte[] data) throws Exception {
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
        byte[] out = new byte[sha.length + 1];
        out[0] = 0x16;
        System.arraycopy(sha, 0, out, 1, sha.length);
        return Base64.getUrlEncoder().encodeToString(out);
    }

    private static String text(byte[] b) {
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by field name. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType == null || !contentType.contains("boundary=")) return parts;
        String b = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
        if (b.startsWith("\"")) b = b.substring(1, b.length() - 1);
        byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0 && dataEnd >= headEnd + 4) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                byte[] data = new byte[dataEnd - (headEnd + 4)];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The claim: every required photo must have come to the storage under a key given for the order. */
    private static ApiServer.Reply apply(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.LbbOrder o = order(c, u, c.need("order_id", "订单不存在"));
        if (status(store, o) != 1) throw fail(400, "该订单不能申请");
        Store.LbbProduct p = store.lbbProduct(o.productId);
        JsonElement uploads = c.body().get("uploads");
        List<String> keys = new ArrayList<>();
        if (uploads != null && uploads.isJsonArray()) {
            for (JsonElement e : uploads.getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("key")) throw fail(400, "上传信息错误");
                String key = e.getAsJsonObject().get("key").getAsString();
                Store.LbbUpload g = store.lbbUploads.get(key);
                if (g == null || g.orderId != o.id || g.hash == null) throw fail(400, "照片尚未上传成功，请重新提交");
                if (!keys.contains(key)) keys.add(key);
            }
        }
        if (keys.size() < p.requirements.size()) throw fail(400, "请上传全部所需照片");
        o.imageKeys = keys;
        o.remarks = c.str("remarks", "").trim();
        o.statusTimes = new ArrayList<>();
        o.statusTimes.add(store.now());
        o.status = 2;
        o.read = false;
        return ok(obj("code", 1));
    }
}
