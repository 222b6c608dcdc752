// Part of the backend replacement (stubs/server): start-up calls and the home and product tabs.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;
import static stub.server.ApiServer.setting;

/**
 * statistics/v1/androidActivation, system/v1/checkUpdates, frontPage/v1.3/getBannerIndex and
 * frontPage/v1.3/getBannerAndProducts.
 */
final class FrontApi {

    private FrontApi() {
    }

    static void register(ApiServer s) {
        s.post("statistics/v1/androidActivation", c -> {
            c.requireClient();
            String device = c.need("device_id", "设备号为空");
            Store.Activation a = c.store.activations.get(device);
            boolean first = a == null;
            if (first) {
                a = new Store.Activation();
                a.deviceId = device;
                a.referral = c.str("referral", "");
                a.firstSeen = c.store.now();
                c.store.activations.put(device, a);
            }
            a.count++;
            return ok(obj("device_id", device, "firstActivation", first, "count", a.count));
        });
        s.post("system/v1/checkUpdates", FrontApi::checkUpdates);
        s.post("frontPage/v1.3/getBannerIndex", c -> {
            c.requireClient();
            Store.OpenFund fund = c.store.openFunds.isEmpty() ? null : c.store.openFunds.get(0);
            return ok(obj("fund_current_ear", fund == null ? 0 : fund.current_ear,
                    "bannerList", banners(c, "index", "picAddr")));
        });
        s.post("frontPage/v1.3/getBannerAndProducts", FrontApi::bannerAndProducts);
    }

    /** Offers the newest release (seed releases plus the latestVersion setting) above the sent version. */
    private static ApiServer.Reply checkUpdates(ApiServer.Call c) {
        c.requireClient();
        String platform = c.need("platform", "平台为空");
        if (!platform.equals("1")) throw fail(400, "暂不支持该平台");
        String version = c.need("version", "版本号为空");
        List<Store.Release> releases = new ArrayList<>(c.store.releases);
        String extra = setting("latestVersion", null);
        if (extra != null) {
            Store.Release r = new Store.Release();
            r.version = extra;
            r.changeLog = setting("latestChangeLog", "修复已知问题，优化使用体验");
            r.force = Boolean.parseBoolean(setting("forceUpdate", "false"));
            releases.add(r);
        }
        Store.Release newest = null;
        boolean force = false;
        for (Store.Release r : releases) {
            if (compareVersions(r.version, version) <= 0) continue;
            force |= r.force;
            if (newest == null || compareVersions(r.version, newest.version) > 0) newest = r;
        }
        if (newest == null) return ok(new JsonObject());
        return ok(obj("newVersion", newest.version, "downloadURL", c.server.url("download/pjb-" + newest.version + ".apk"),
                "forceUpdate", force, "changeLog", newest.changeLog));
    }

    /** "1.10" > "1.9"; parts that are not numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try {
            return i < p.length ? Integer.parseInt(p[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The banners shown at one place; the image URL goes under imageKey ("picAddr" or "imgUrl"). */
    private static JsonArray banners(ApiServer.Call c, String place, String imageKey) {
        long now = c.store.now();
        JsonArray list = new JsonArray();
        for (Store.Banner b : c.store.banners) {
            if (!b.places.contains(place)) continue;
            JsonObject o = obj(imageKey, image(c, b.img), "linkURL", c.server.url(b.link), "title", b.title,
                    "isActivity", b.isActivity, "IsShare", b.IsShare, "bannerId", b.bannerId);
            Store.FixedProduct p = c.store.fixedProduct(b.productId);
            if (p != null) {
                o.addProperty("annualRate", p.annualRate);
                o.addProperty("borrowId", p.id);
                o.addProperty("borrowStatus", p.status(now));
                o.addProperty("remainTime", p.remainSeconds(now));
            }
            list.add(o);
        }
        return list;
    }

    static String image(ApiServer.Call c, String name) {
        return c.server.url("img/" + name + ".png");
    }

    /** The products tab: banners, newcomer products, lbb strip, hbb list, 天天宝 box and 票票宝 list. */
    private static ApiServer.Reply bannerAndProducts(ApiServer.Call c) {
        c.requireClient();
        int borrowNum = c.integer("borrowNum", 0);
        int floatingNum = c.integer("floatingNum", 0);
        Store store = c.store;
        long now = store.now();

        JsonArray xsb = new JsonArray();
        List<Store.FixedProduct> ppb = new ArrayList<>();
        for (Store.FixedProduct p : store.fixedProducts) {
            if (p.kind.equals("xsb")) {
                if (p.status(now) == 2) {
                    xsb.add(obj("imgUrl", image(c, p.img), "borrowId", p.id,
                            "linkURL", c.server.url("app/redirect?page=ppb_firstInvest_detail&lastBorrowId=" + p.id)));
                }
            } else {
                ppb.add(p);
            }
        }
        // On sale first, then opening soon, then sold out.
        int[] order = {0, 1, 0, 2};
        ppb.sort(Comparator.comparingInt((Store.FixedProduct p) -> order[p.status(now)]).thenComparingInt(p -> p.id));
        JsonArray borrows = new JsonArray();
        for (Store.FixedProduct p : ppb) {
            if (borrowNum > 0 && borrows.size() >= borrowNum) break;
            borrows.add(obj("id", p.id, "borrowTitle", p.borrowTitle, "borrow_bank", p.borrow_bank,
                    "annualYield", p.annualRate, "canBuyInvestAmount", p.remaining(), "duration", p.deadline));
        }

        JsonArray lbb = new JsonArray();
        for (Store.LbbProduct p : store.lbbProducts) {
            long diff = Math.max(0, (p.opensAt - now) / 1000);
            int status = p.status == 3 && diff == 0 ? 0 : p.status;
            lbb.add(obj("id", p.id, "insurance_name", p.insurance_name, "type", p.type, "deadline", p.deadline,
                    "status", status, "diff", diff, "picAddr", image(c, p.img),
                    "linkURL", c.server.url("mobile/lbb/product/" + p.id + ".html")));
        }

        JsonArray floating = new JsonArray();
        for (Store.HbbProduct p : store.hbbProducts) {
            if (p.remaining().signum() <= 0) continue;
            if (floatingNum > 0 && floating.size() >= floatingNum) break;
            floating.add(obj("id", p.id, "borrowTitle", p.borrowTitle, "borrow_bank", p.borrow_bank,
                    "MINAnnualRate", p.MINAnnualRate, "MAXAnnualRate", p.MAXAnnualRate,
                    "canBuyInvestAmount", p.remaining(), "duration", p.duration));
        }

        JsonObject fund = null;
        for (Store.OpenFund f : store.openFunds) {
            if (f.status == 2) {
                fund = obj("id", f.id, "current_ear", f.current_ear, "canBuyInvestAmount", f.canBuy());
                break;
            }
        }

        return ok(obj("bannerList", banners(c, "invest", "imgUrl"), "xsbList", xsb, "mapList", lbb,
                "floatingList", floating, "openFundListMap", fund, "borrowlist", borrows));
    }
}
