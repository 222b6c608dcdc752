// Part of the backend replacement (stubs/server): 玩赚宝 (hbb) periods, buying them and their ranking.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * hbb/v1.1/home, hbb/v1.1/investInit, hbb/v1/profitPreview, hbb/v1.1/invest, hbb/v1/detail and
 * hbb/v1/investRank.
 *
 * <p>玩赚宝: each purchase draws its own annual rate between the period's MINAnnualRate and
 * MAXAnnualRate (percent, two decimals); the ranking orders the buyers by their best draw. Buying
 * moves money: the balance falls by the amount (fund record "投资"), the period's sold amount rises
 * and an Investment of kind "hbb" is stored with its rate, term and expected interest. The app
 * shows rates as fractions (0.0835 for 8.35%), so answers carry fractions where the app
 * multiplies by 100.
 */
final class HbbApi {

    private HbbApi() {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer s) {
        s.post("hbb/v1.1/home", HbbApi::home);
        s.post("hbb/v1.1/investInit", HbbApi::investInit);
        s.post("hbb/v1/profitPreview", HbbApi::profitPreview);
        s.post("hbb/v1.1/invest", HbbApi::invest);
        s.post("hbb/v1/detail", HbbApi::detail);
        s.post("hbb/v1/investRank", HbbApi::investRank);
    }

    /** Interest over the term as the app computes it: amount × rate% × days / 360. */
    static BigDecimal interest(BigDecimal amount, double annualRate, int days) {
        return amount.multiply(BigDecimal.valueOf(annualRate)).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36000), 2, RoundingMode.HALF_UP);
    }

    /** A percent rate as the fraction the app multiplies by 100: 8.35 → "0.0835". */
    static String fraction(double percent) {
        return BigDecimal.valueOf(percent).divide(BigDecimal.valueOf(100), 4, RoundingMode.HALF_UP).toPlainString();
    }

    /** The period number in a title such as "第12期". */
    static String term(Store.HbbProduct p) {
        return p.borrowTitle.replaceAll("\\D", "");
    }

    /** 2 while the period still sells, 3 once sold out. */
    static int status(Store.HbbProduct p) {
        return p.remaining().signum() > 0 ? 2 : 3;
    }

    /** The name shown in rankings: the chosen user name, else the phone with its middle hidden. */
    static String displayName(Store.User u) {
        if (!u.username.isEmpty()) return u.username;
        String p = u.phone;
        return p.length() >= 11 ? p.substring(0, 3) + "****" + p.substring(p.length() - 4) : p;
    }

    private static Store.HbbProduct product(ApiServer.Call c) {
        Store.HbbProduct p = c.store.hbbProduct(c.integer("borrowId", 0));
        if (p == null) throw fail(404, "该期玩赚宝不存在");
        return p;
    }

    private static List<Store.Investment> investmentsOf(Store store, Store.HbbProduct p) {
        List<Store.Investment> list = new ArrayList<>();
        for (Store.Investment i : store.investments) {
            if ("hbb".equals(i.kind) && i.productId == p.id) list.add(i);
        }
        return list;
    }

    /** What this user already put into the period. */
    private static BigDecimal held(Store store, Store.User u, Store.HbbProduct p) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : investmentsOf(store, p)) {
            if (i.userId == u.id) sum = sum.add(i.amount);
        }
        return sum;
    }

    /** The most this user may still buy: what is left of the period and of the per-user limit. */
    private static BigDecimal canBuy(Store store, Store.User u, Store.HbbProduct p) {
        BigDecimal max = p.remaining();
        if (p.maxPerUser != null && p.maxPerUser.signum() > 0) {
            max = max.min(p.maxPerUser.subtract(held(store, u, p)).max(BigDecimal.ZERO));
        }
        return max;
    }

    /** Each buyer once, with the best rate drawn (an earlier draw wins a tie), best first. */
    static List<Store.Investment> ranking(Store store, Store.HbbProduct p) {
        Map<Integer, Store.Investment> best = new LinkedHashMap<>();
        for (Store.Investment i : investmentsOf(store, p)) {
            Store.Investment b = best.get(i.userId);
            if (b == null || i.rate > b.rate || (i.rate == b.rate && i.investTime < b.investTime)) best.put(i.userId, i);
        }
        List<Store.Investment> list = new ArrayList<>(best.values());
        list.sort(Comparator.comparingDouble((Store.Investment i) -> -i.rate).thenComparingLong(i -> i.investTime)
                .thenComparingInt(i -> i.id));
        return list;
    }

    private static JsonArray rankRows(Store store, Store.HbbProduct p, int max) {
        JsonArray rows = new JsonArray();
        int order = 0;
        for (Store.Investment i : ranking(store, p)) {
            if (order == max) break;
            order++;
            rows.add(obj("userName", displayName(store.userById(i.userId)), "order", order,
                    "annualRate", Double.parseDouble(fraction(i.rate))));
        }
        return rows;
    }

    /** The periods, newest first, a page at a time (page from 0, size), each with its top three. */
    private static ApiServer.Reply home(ApiServer.Call c) {
        c.requireClient();
        int page = Math.max(0, c.integer("page", 0));
        int size = Math.max(1, c.integer("size", 8));
        List<Store.HbbProduct> periods = new ArrayList<>(c.store.hbbProducts);
        periods.sort(Comparator.comparingInt((Store.HbbProduct p) -> -p.id));
        JsonArray list = new JsonArray();
        for (int k = page * size; k < Math.min(periods.size(), (page + 1) * size); k++) {
            Store.HbbProduct p = periods.get(k);
            list.add(obj("borrowId", p.id,
                    "lowInterest", Double.parseDouble(fraction(p.MINAnnualRate)),
                    "highInterest", Double.parseDouble(fraction(p.MAXAnnualRate)),
                    "borrowStatus", status(p), "deadline", p.duration, "term", p.borrowTitle,
                    "rankList", rankRows(c.store, p, 3)));
        }
        return ok(list);
    }

    /** The buy page: the range this user may buy, the balance, the term and the rate range. */
    private static ApiServer.Reply investInit(ApiServer.Call c) {
        Store.User u = c.user();
        Store.HbbProduct p = product(c);
        BigDecimal max = canBuy(c.store, u, p);
        return ok(obj("minRange", String.valueOf(p.smallestFlowUnit.intValue()),
                "maxRange", String.valueOf(max.intValue()),
                "deadline", String.valueOf(p.duration),
                "usableAmount", money(u.usable),
                "term", term(p),
                "rateRange", fraction(p.MINAnnualRate) + "-" + fraction(p.MAXAnnualRate),
                "profitRange", money(interest(BigDecimal.valueOf(100), p.MINAnnualRate, p.duration)) + "-"
                        + money(interest(BigDecimal.valueOf(100), p.MAXAnnualRate, p.duration))));
    }

    /** A positive amount, or a 400 with the app's prompt. */
    private static BigDecimal amount(ApiServer.Call c) {
        String v = c.need("amount", "请输入购买金额");
        try {
            BigDecimal a = new BigDecimal(v.replace(",", ""));
            if (a.signum() <= 0) throw fail(400, "请输入购买金额");
            return a;
        } catch (NumberFormatException e) {
            throw fail(400, "请输入正确的金额");
        }
    }

    /** What the amount earns over the term at the lowest and at the highest rate. */
    private static ApiServer.Reply profitPreview(ApiServer.Call c) {
        c.user();
        Store.HbbProduct p = product(c);
        BigDecimal amount = amount(c);
        return ok(obj("minProfit", money(interest(amount, p.MINAnnualRate, p.duration)),
                "maxProfit", money(interest(amount, p.MAXAnnualRate, p.duration))));
    }

    /** Buys: checks the amount against the period, the limit and the balance, draws the rate, moves the money. */
    private static ApiServer.Reply invest(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.HbbProduct p = product(c);
        BigDecimal amount = amount(c);
        if (status(p) != 2) throw fail(400, "本期已售罄");
        if (amount.compareTo(p.smallestFlowUnit) < 0) {
            throw fail(400, "购买金额不能低于" + p.smallestFlowUnit.intValue() + "元");
        }
        if (amount.compareTo(p.remaining()) > 0) throw fail(400, "购买金额大于剩余金额");
        if (amount.compareTo(canBuy(store, u, p)) > 0) throw fail(400, "您的投资已到上限");
        if (amount.compareTo(u.usable) > 0) throw fail(400, "账户余额不足，请充值");

        int low = (int) Math.round(p.MINAnnualRate * 100);
        int high = (int) Math.round(p.MAXAnnualRate * 100);
        double rate = (low + RANDOM.nextInt(high - low + 1)) / 100.0;
        long now = store.now();

        store.addFund(u, "投资", "invest", BigDecimal.ZERO, amount);
        p.soldAmount = p.soldAmount.add(amount);
        Store.Investment i = store.addInvestment(u, "hbb", p.id, p.borrowTitle, amount, rate, p.duration);
        i.interest = interest(amount, rate, p.duration);
        i.dueTime = now + p.duration * 24L * 3600 * 1000;

        double sum = 0;
        double best = 0;
        List<Store.Investment> all = investmentsOf(store, p);
        for (Store.Investment x : all) {
            sum += x.rate;
            if (x.userId == u.id) best = Math.max(best, x.rate);
        }
        return ok(obj("investId", i.id,
                "annualRate", fraction(rate),
                "averageRate", fraction(sum / all.size()),
                "maxRate", fraction(best),
                "bxNum", money(amount.add(i.interest)),
                "usableSum", money(u.usable)));
    }

    /** The period's terms: bank, term, size, smallest unit, what is left and the repayment date if bought now. */
    private static ApiServer.Reply detail(ApiServer.Call c) {
        c.user();
        Store.HbbProduct p = product(c);
        long due = c.store.now() + p.duration * 24L * 3600 * 1000;
        return ok(obj("borrowBank", p.borrow_bank, "deadline", String.valueOf(p.duration),
                "borrowAmount", String.valueOf(p.borrowAmount.intValue()),
                "smallestFlowUnit", String.valueOf(p.smallestFlowUnit.intValue()),
                "canInvestAmount", String.valueOf(p.remaining().intValue()),
                "dueDate", DAY.format(Instant.ofEpochMilli(due))));
    }

    /** The five best buyers of the period. */
    private static ApiServer.Reply investRank(ApiServer.Call c) {
        c.user();
        Store.HbbProduct p = product(c);
        JsonObject result = obj("currentTopFive", rankRows(c.store, p, 5));
        return ok(result);
    }
}
