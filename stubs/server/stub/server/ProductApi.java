// Part of the backend replacement (stubs/server): fixed-income products (票票宝, 新手标), buying them, agreements and coupons.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stub.server.ApiServer.esc;
import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * fixIncome/v1.2/financeDetail, fixIncome/v1/xsbInvest, fixIncome/v1/confirmInvest,
 * fixIncome/v1.1/financeInvest, fixIncome/v1/agreement, fixIncome/v1/openFundAgreement,
 * coupon/v1/couponProfile and coupon/v2/getCouponsByUserAndStatus.
 *
 * <p>Buying moves money: the balance falls by the amount (with moneyType 3 a shortfall is taken
 * from the buyer's 天天宝 first), the product's sold amount rises, a chosen 红包 is used and its
 * amount is added to the investment's expected return.
 */
final class ProductApi {

    private ProductApi() {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());

    static void register(ApiServer s) {
        s.post("fixIncome/v1.2/financeDetail", ProductApi::financeDetail);
        s.post("fixIncome/v1/xsbInvest", ProductApi::xsbInvest);
        s.post("fixIncome/v1/confirmInvest", ProductApi::confirmInvest);
        s.post("fixIncome/v1.1/financeInvest", ProductApi::financeInvest);
        s.post("fixIncome/v1/agreement", ProductApi::agreement);
        s.post("fixIncome/v1/openFundAgreement", ProductApi::openFundAgreement);
        s.post("coupon/v1/couponProfile", c -> {
            c.user();
            return ok(obj("url", c.server.url("mobile/coupon/rules.html")));
        });
        s.post("coupon/v2/getCouponsByUserAndStatus", ProductApi::couponsByStatus);
    }

    private static Store.FixedProduct product(ApiServer.Call c, String key) {
        int id = c.integer(key, 0);
        Store.FixedProduct p = c.store.fixedProduct(id);
        if (p == null) throw fail(404, "产品不存在");
        return p;
    }

    /** A positive amount, or null when absent, empty or not a number. */
    private static BigDecimal amount(ApiServer.Call c, String key) {
        String v = c.str(key);
        if (v == null || v.trim().isEmpty()) return null;
        try {
            BigDecimal a = new BigDecimal(v.trim().replace(",", ""));
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Interest over the term as the app computes it: amount × rate% × days / 360. */
    static BigDecimal interest(BigDecimal amount, double annualRate, int days) {
        return amount.multiply(BigDecimal.valueOf(annualRate)).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
    }

    /** What the user already holds of this product. */
    private static BigDecimal held(Store store, Store.User u, Store.FixedProduct p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if (i.productId == p.id && !"ttb".equals(i.kind) && !"hbb".equals(i.kind)) sum = sum.add(i.amount);
        }
        return sum;
    }

    private static boolean hasInvested(Store store, Store.User u) {
        return !store.of(store.investments, u).isEmpty();
    }

    /** The product page: terms, what is left, the sale status and, signed in, the balance. */
    private static ApiServer.Reply financeDetail(ApiServer.Call c) {
        Store.FixedProduct p = product(c, "id");
        Store.User u = c.optionalUser();
        long now = c.store.now();
        long due = Math.max(now, p.opensAt) + p.deadline * 24L * 3600 * 1000;
        JsonObject detail = obj("borrowTitle", p.borrowTitle, "annualRate", p.annualRate, "deadline", p.deadline,
                "repayDate", DAY.format(Instant.ofEpochMilli(due)), "borrow_bank", p.borrow_bank,
                "remainCirculationNumber", money(p.remaining()), "remainTime", p.remainSeconds(now),
                "borrowStatus", p.status(now), "smallestFlowUnit", money(p.smallestFlowUnit));
        JsonObject result = obj("borrowDetailURL", c.server.url("mobile/product/" + p.id + ".html"),
                "borrowDetailMap", detail);
        if (u != null) result.add("userMap", obj("usableSum", money(u.usable)));
        return ok(result);
    }

    /** The newcomer product's pre-check before the confirm step; answers an errorCode only. */
    private static ApiServer.Reply xsbInvest(ApiServer.Call c) {
        Store.User u = c.optionalUser();
        if (u == null) return ok(obj("errorCode", -1));
        BigDecimal amount = amount(c, "amount");
        if (amount == null) return ok(obj("errorCode", -2));
        Store.FixedProduct p = product(c, "id");
        if (hasInvested(c.store, u)) return ok(obj("errorCode", -3));
        if (u.usable.compareTo(amount) < 0) return ok(obj("errorCode", -4));
        if (amount.compareTo(p.remaining()) > 0 || overLimit(c.store, u, p, amount)) return ok(obj("errorCode", -5));
        return ok(obj("errorCode", 0));
    }

    private static boolean overLimit(Store store, Store.User u, Store.FixedProduct p, BigDecimal amount) {
        return p.maxPerUser != null && p.maxPerUser.signum() > 0
                && held(store, u, p).add(amount).compareTo(p.maxPerUser) > 0;
    }

    /** The 红包 the user may use on this amount now, largest first. */
    private static List<Store.Coupon> usableCoupons(Store store, Store.User u, BigDecimal amount) {
        long now = store.now();
        List<Store.Coupon> list = new ArrayList<>();
        for (Store.Coupon k : store.of(store.coupons, u)) {
            if (k.type == 1 && k.status == 0 && k.expiresAt > now && k.minInvest.compareTo(amount) <= 0) list.add(k);
        }
        list.sort(Comparator.comparing((Store.Coupon k) -> k.amount).reversed().thenComparingLong(k -> k.expiresAt));
        return list;
    }

    /** The confirm page: usable coupons, balance, 天天宝 holding and the terms sent back when buying. */
    private static ApiServer.Reply confirmInvest(ApiServer.Call c) {
        Store.User u = c.user();
        Store.FixedProduct p = product(c, "id");
        BigDecimal amount = amount(c, "amount");
        if (amount == null) throw fail(400, "请输入购买金额");
        JsonArray coupons = new JsonArray();
        for (Store.Coupon k : usableCoupons(c.store, u, amount)) {
            coupons.add(obj("id", String.valueOf(k.id), "start_date", DAY.format(Instant.ofEpochMilli(k.createdAt)),
                    "end_date", DAY.format(Instant.ofEpochMilli(k.expiresAt)), "amount", k.amount.intValue(),
                    "typename", k.name));
        }
        Store.OpenFund fund = c.store.openFunds.isEmpty() ? null : c.store.openFunds.get(0);
        int unit = p.smallestFlowUnit.intValue();
        return ok(obj("couponList", coupons,
                "exclusiveMark", "xsb".equals(p.kind) ? 1 : 0,
                "receivedMoney", money(interest(amount, p.annualRate, p.deadline)),
                "usableSum", money(u.usable),
                "extraProfit", "0.00",
                "deadline", String.valueOf(p.deadline),
                "subscribes", unit > 0 ? amount.intValue() / unit : 1,
                "smallestFlowUnit", unit,
                "isDayThe", false,
                "openFund", money(FundApi.holding(c.store, u)),
                "openFundId", fund == null ? "" : String.valueOf(fund.id),
                "profitRate", String.valueOf(p.annualRate)));
    }

    private static ApiServer.Reply refused(String why) {
        return ok(obj("ret", "0", "ret_desc", why));
    }

    /** Buys: checks the product, amount, coupon and money, then moves it. */
    private static ApiServer.Reply financeInvest(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.FixedProduct p = product(c, "id");
        long now = store.now();
        BigDecimal amount = amount(c, "amount");
        if (amount == null) return refused("请输入购买金额");
        if (p.status(now) == 1) return refused("该产品尚未开售");
        if (p.status(now) == 3) return refused("该产品已售罄");
        if (amount.compareTo(p.smallestFlowUnit) < 0) return refused("购买金额不能低于起投金额" + money(p.smallestFlowUnit) + "元");
        if (amount.compareTo(p.remaining()) > 0) return refused("购买金额大于剩余金额");
        if ("xsb".equals(p.kind) && hasInvested(store, u)) return refused("本产品仅限首投用户购买");
        if (overLimit(store, u, p, amount)) return refused("投资超过了额度");

        Store.Coupon coupon = null;
        String couponId = c.str("couponId", "-1");
        if (!"-1".equals(couponId) && !couponId.isEmpty()) {
            for (Store.Coupon k : usableCoupons(store, u, amount)) {
                if (String.valueOf(k.id).equals(couponId)) coupon = k;
            }
            if (coupon == null) return refused("优惠券不可用");
        }

        boolean withFund = "3".equals(c.str("moneyType", "1"));
        BigDecimal fund = withFund ? FundApi.holding(store, u) : BigDecimal.ZERO;
        if (u.usable.add(fund).compareTo(amount) < 0) return refused("可用余额不足");
        BigDecimal shortfall = amount.subtract(u.usable);
        if (shortfall.signum() > 0) {
            FundApi.take(store, u, shortfall);
            store.addFund(u, "天天宝转出", "ttb_out", shortfall, BigDecimal.ZERO);
        }

        store.addFund(u, "投资", "invest", BigDecimal.ZERO, amount);
        p.soldAmount = p.soldAmount.add(amount);
        Store.Investment i = store.addInvestment(u, p.kind, p.id, p.borrowTitle, amount, p.annualRate, p.deadline);
        i.interest = interest(amount, p.annualRate, p.deadline);
        i.dueTime = Math.max(now, p.opensAt) + p.deadline * 24L * 3600 * 1000;
        if (coupon != null) {
            coupon.status = 1;
            i.couponId = coupon.id;
            i.interest = i.interest.add(coupon.amount);
        }
        return ok(obj("ret", "1", "ret_desc", "投资成功", "investId", String.valueOf(i.id), "usableSum", money(u.usable)));
    }

    /** A contract of one of the user's fixed-income investments, as HTML. */
    private static ApiServer.Reply agreement(ApiServer.Call c) {
        Store.User u = c.user();
        Store.Investment inv = null;
        String investId = c.str("investId", "");
        for (Store.Investment i : c.store.of(c.store.investments, u)) {
            if (String.valueOf(i.id).equals(investId)) inv = i;
        }
        boolean hbb = inv != null && "hbb".equals(inv.kind);
        Store.FixedProduct p = hbb ? null : c.store.fixedProduct(inv != null ? inv.productId : c.integer("borrowId", 0));
        Store.HbbProduct h = hbb ? c.store.hbbProduct(inv.productId) : null;
        if (p == null && h == null) throw fail(404, "协议不存在");
        String name = hbb ? "玩赚宝投资协议" : "2".equals(c.str("typeId", "")) ? "票据收益权转让协议" : "票票宝投资协议";
        StringBuilder sb = new StringBuilder();
        sb.append("<h3>").append(esc(name)).append("</h3>");
        sb.append("<p>甲方（投资人）：").append(esc(party(u))).append("</p>");
        sb.append("<p>乙方：票据宝平台</p>");
        sb.append("<p>产品名称：").append(esc(hbb ? h.borrowTitle : p.borrowTitle)).append("</p>");
        sb.append("<p>承兑银行：").append(esc(hbb ? h.borrow_bank : p.borrow_bank)).append("</p>");
        sb.append("<p>年化收益率：").append(hbb ? inv.rate : p.annualRate).append("%，期限：")
                .append(hbb ? inv.days : p.deadline).append("天</p>");
        if (inv != null) {
            sb.append("<p>投资金额：").append(money(inv.amount)).append("元，投资日期：")
                    .append(DAY.format(Instant.ofEpochMilli(inv.investTime))).append("，到期日：")
                    .append(DAY.format(Instant.ofEpochMilli(inv.dueTime))).append("</p>");
        }
        sb.append("<p>到期后本金及收益一次性返还至甲方账户余额。</p>");
        return ok(sb.toString());
    }

    /** The 天天宝 service agreement, as HTML, naming the user and the fund. */
    private static ApiServer.Reply openFundAgreement(ApiServer.Call c) {
        Store.User u = c.user();
        Store.OpenFund f = c.store.openFunds.isEmpty() ? null : c.store.openFunds.get(0);
        if (f == null) throw fail(404, "协议不存在");
        StringBuilder sb = new StringBuilder();
        sb.append("<h3>天天宝服务协议</h3>");
        sb.append("<p>甲方（投资人）：").append(esc(party(u))).append("</p>");
        sb.append("<p>托管银行：").append(esc(f.borrow_bank)).append("</p>");
        sb.append("<p>当前年化收益率：").append(f.current_ear).append("%，按日计息。</p>");
        sb.append("<p>起投金额：").append(money(f.min_effective_amount)).append("元，可随时赎回，")
                .append("每月前三笔赎回免手续费，之后每笔收取二元。</p>");
        return ok(sb.toString());
    }

    private static String party(Store.User u) {
        return u.realName.isEmpty() ? u.phone : u.realName + "（" + u.phone + "）";
    }

    /**
     * The user's coupons of one status (0 未使用, 1 已使用, 2 已过期), a page at a time
     * (curPage from 1, pageSize). type 0 asks for 乐券 only; any other type for all kinds. In each
     * row type 1 marks a 乐券, 0 a 红包 or 加息券 (amount = the rate for a 加息券).
     */
    private static ApiServer.Reply couponsByStatus(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        int status = c.integer("status", 0);
        int type = c.integer("type", -1);
        int page = Math.max(1, c.integer("curPage", 1));
        int size = Math.max(1, c.integer("pageSize", 10));
        long now = store.now();
        List<Store.Coupon> rows = new ArrayList<>();
        for (Store.Coupon k : store.of(store.coupons, u)) {
            int st = k.status == 0 && k.expiresAt <= now ? 2 : k.status;
            if (st != status) continue;
            if (type == 0 && k.type != 3) continue;
            rows.add(k);
        }
        rows.sort(Comparator.comparingLong((Store.Coupon k) -> k.createdAt).reversed().thenComparingInt(k -> -k.id));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) {
            Store.Coupon k = rows.get(i);
            boolean lq = k.type == 3;
            list.add(obj("id", String.valueOf(k.id), "coupons_no", String.format("YHQ%08d", k.id),
                    "type", lq ? 1 : 0, "typename", k.name,
                    "amount", k.type == 2 ? (int) Math.round(k.rate) : k.amount.intValue(),
                    "start_date", DAY.format(Instant.ofEpochMilli(k.createdAt)),
                    "end_date", DAY.format(Instant.ofEpochMilli(k.expiresAt)),
                    "usageInvestAmount", k.minInvest.intValue(),
                    "usageProdStr", lq ? "乐保宝" : "票票宝",
                    "usageTerminalStr", "全平台",
                    "isNew", now - k.createdAt < 24L * 3600 * 1000));
        }
        return ok(list);
    }
}
