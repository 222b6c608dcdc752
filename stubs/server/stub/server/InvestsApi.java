// Part of the backend replacement (stubs/server): my investments, their details, fund records and statistics.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * fund/v1/financeInfo, fund/v1/investFinance/{page}, fund/v1/receiveFinance/{page},
 * fund/v1/financeDetail, fund/v1/investHbbFinance/{page}, fund/v1/receiveHbbFinance/{page},
 * fund/v1/hbbFinanceDetail, fund/v1.1/fundrecord/ and fund/v1/financeStatistics.
 *
 * <p>All from the user's stored Investment and FundRecord rows. The lists show one row per product
 * the user bought (票票宝 and 新手标 in the fund/v1 lists, 玩赚宝 in the Hbb lists): "投资成功" holds
 * what is still running, "回款中" what has been paid back. Investments that have come due are paid
 * back first (Store.settleDue), so every answer sees the same state. A row's borrowStatus is the
 * product's: 1 即将开售, 2 募集中, 3 售罄 as the product pages have it, and 4 (计息中) once a
 * product is sold out and the money works.
 */
final class InvestsApi {

    private InvestsApi() {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault());

    /** Rows per page of the lists and the fund records. */
    static final int PAGE_SIZE = 10;

    /** Titles of the fund record categories, by the app's fundModeType (0 = all). */
    static final String[] CATEGORIES = {"全部", "充值", "提现", "资金转移", "投资", "奖励"};

    static void register(ApiServer s) {
        s.post("fund/v1/financeInfo", InvestsApi::financeInfo);
        s.post("fund/v1/investFinance/{page}", c -> holdings(c, false, "holding"));
        s.post("fund/v1/receiveFinance/{page}", c -> holdings(c, false, "repaid"));
        s.post("fund/v1/investHbbFinance/{page}", c -> holdings(c, true, "holding"));
        s.post("fund/v1/receiveHbbFinance/{page}", c -> holdings(c, true, "repaid"));
        s.post("fund/v1/financeDetail", InvestsApi::financeDetail);
        s.post("fund/v1/hbbFinanceDetail", InvestsApi::hbbFinanceDetail);
        s.post("fund/v1.1/fundrecord", InvestsApi::fundRecords);
        s.post("fund/v1/financeStatistics", InvestsApi::statistics);
    }

    private static Store.User user(ApiServer.Call c) {
        Store.User u = c.user();
        c.store.settleDue(u);
        return u;
    }

    private static boolean isFixed(Store.Investment i) {
        return "ppb".equals(i.kind) || "xsb".equals(i.kind);
    }

    private static boolean matches(Store.Investment i, boolean hbb) {
        return hbb ? "hbb".equals(i.kind) : isFixed(i);
    }

    private static String day(long millis) {
        return DAY.format(Instant.ofEpochMilli(millis));
    }

    /** Sum of the amounts of the user's holdings of one kind group. */
    private static BigDecimal holdingSum(Store store, Store.User u, String... kinds) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if (!"holding".equals(i.status)) continue;
            for (String k : kinds) {
                if (k.equals(i.kind)) sum = sum.add(i.amount);
            }
        }
        return sum;
    }

    /** What is invested in each product line now. */
    private static ApiServer.Reply financeInfo(ApiServer.Call c) {
        Store.User u = user(c);
        return ok(obj("validInvestAmount", money(holdingSum(c.store, u, "ttb")),
                "investAmount", money(holdingSum(c.store, u, "ppb", "xsb")),
                "hbbInvestAmount", money(holdingSum(c.store, u, "hbb"))));
    }

    /** The user's investments of one group and status, by product, newest purchase first. */
    private static List<List<Store.Investment>> groups(Store store, Store.User u, boolean hbb, String status) {
        Map<Integer, List<Store.Investment>> byProduct = new LinkedHashMap<>();
        List<Store.Investment> rows = store.of(store.investments, u);
        rows.sort(Comparator.comparingLong((Store.Investment i) -> -i.investTime).thenComparingInt(i -> -i.id));
        for (Store.Investment i : rows) {
            if (!matches(i, hbb) || !status.equals(i.status)) continue;
            byProduct.computeIfAbsent(i.productId, k -> new ArrayList<>()).add(i);
        }
        return new ArrayList<>(byProduct.values());
    }

    private static int page(ApiServer.Call c) {
        try {
            return Math.max(0, Integer.parseInt(c.path("page")));
        } catch (NumberFormatException e) {
            throw fail(400, "参数格式错误");
        }
    }

    /** Sold share of a product in percent with one decimal, e.g. "57.9". */
    private static String schedule(BigDecimal total, BigDecimal sold) {
        if (total.signum() <= 0) return "100";
        return sold.multiply(BigDecimal.valueOf(100)).divide(total, 1, RoundingMode.DOWN).min(BigDecimal.valueOf(100))
                .toPlainString();
    }

    /**
     * One list page. "holding": borrowTitle, borrowID, borrowStatus, investAmount, annualRate (the
     * amount-weighted rate in percent), deadline, extraprofit (coupon money), auditTime (first
     * purchase), repayDate, recievedInterest (expected interest), schedules (sold %), newTime
     * (today). "repaid": borrowID, borrowTitle, hasInterest, hasPrincipal, auditTime,
     * realRepayDate, realAmount, extraprofit.
     */
    private static ApiServer.Reply holdings(ApiServer.Call c, boolean hbb, String status) {
        Store store = c.store;
        Store.User u = user(c);
        int page = page(c);
        List<List<Store.Investment>> groups = groups(store, u, hbb, status);
        long now = store.now();
        JsonArray list = new JsonArray();
        for (int k = page * PAGE_SIZE; k < Math.min(groups.size(), (page + 1) * PAGE_SIZE); k++) {
            List<Store.Investment> g = groups.get(k);
            Store.Investment first = g.get(0);
            BigDecimal amount = BigDecimal.ZERO;
            BigDecimal interest = BigDecimal.ZERO;
            BigDecimal weighted = BigDecimal.ZERO;
            BigDecimal extra = BigDecimal.ZERO;
            long start = Long.MAX_VALUE;
            long due = 0;
            for (Store.Investment i : g) {
                amount = amount.add(i.amount);
                interest = interest.add(i.interest);
                weighted = weighted.add(i.amount.multiply(BigDecimal.valueOf(i.rate)));
                BigDecimal base = HbbApi.interest(i.amount, i.rate, i.days);
                extra = extra.add(i.interest.subtract(base).max(BigDecimal.ZERO));
                start = Math.min(start, i.investTime);
                due = Math.max(due, i.dueTime);
            }
            String title = first.title;
            if ("repaid".equals(status)) {
                list.add(obj("borrowID", first.productId, "borrowTitle", title,
                        "hasInterest", money(interest), "hasPrincipal", money(amount),
                        "auditTime", day(start), "realRepayDate", day(due),
                        "realAmount", money(amount.add(interest)), "extraprofit", extra.intValue()));
                continue;
            }
            int borrowStatus;
            String schedules;
            if (hbb) {
                Store.HbbProduct p = store.hbbProduct(first.productId);
                borrowStatus = p == null || p.remaining().signum() <= 0 ? 4 : 2;
                schedules = p == null ? "100" : schedule(p.borrowAmount, p.soldAmount);
            } else {
                Store.FixedProduct p = store.fixedProduct(first.productId);
                int st = p == null ? 3 : p.status(now);
                borrowStatus = st == 3 ? 4 : st;
                schedules = p == null ? "100" : schedule(p.borrowAmount, p.soldAmount);
            }
            String rate = weighted.divide(amount, 2, RoundingMode.HALF_UP).toPlainString();
            list.add(obj("borrowTitle", title, "borrowID", first.productId, "borrowStatus", borrowStatus,
                    "investAmount", money(amount), "annualRate", rate, "deadline", String.valueOf(first.days),
                    "extraprofit", extra.intValue(), "auditTime", day(start), "repayDate", day(due),
                    "recievedInterest", money(interest), "schedules", schedules, "newTime", day(now)));
        }
        return ok(list);
    }

    /** The user's investments in one product, oldest first; 404 when there are none. */
    private static List<Store.Investment> mine(ApiServer.Call c, Store.User u, boolean hbb, String key) {
        int productId = c.integer(key, 0);
        List<Store.Investment> list = new ArrayList<>();
        for (Store.Investment i : c.store.of(c.store.investments, u)) {
            if (matches(i, hbb) && i.productId == productId) list.add(i);
        }
        if (list.isEmpty()) throw fail(404, "没有找到这笔投资");
        list.sort(Comparator.comparingLong((Store.Investment i) -> i.investTime).thenComparingInt(i -> i.id));
        return list;
    }

    private static JsonArray contracts(boolean hbb) {
        JsonArray t = new JsonArray();
        if (hbb) {
            t.add(obj("name", "玩赚宝投资协议", "typeId", 1, "urlName", "查看合同"));
        } else {
            t.add(obj("name", "票票宝投资协议", "typeId", 1, "urlName", "查看合同"));
            t.add(obj("name", "票据收益权转让协议", "typeId", 2, "urlName", "查看合同"));
        }
        return t;
    }

    /**
     * One 票票宝/新手标 product of the user (id = the product): what has been paid back, the
     * product's terms and each purchase with its contracts.
     */
    private static ApiServer.Reply financeDetail(ApiServer.Call c) {
        Store.User u = user(c);
        List<Store.Investment> list = mine(c, u, false, "id");
        Store.Investment first = list.get(0);
        Store.FixedProduct p = c.store.fixedProduct(first.productId);
        BigDecimal paidInterest = BigDecimal.ZERO;
        BigDecimal paidPrincipal = BigDecimal.ZERO;
        long due = 0;
        JsonArray invests = new JsonArray();
        for (Store.Investment i : list) {
            if ("repaid".equals(i.status)) {
                paidInterest = paidInterest.add(i.interest);
                paidPrincipal = paidPrincipal.add(i.amount);
            }
            due = Math.max(due, i.dueTime);
            invests.add(obj("investAmount", money(i.amount), "investTime", TIME.format(Instant.ofEpochMilli(i.investTime)),
                    "investId", String.valueOf(i.id), "tlist", contracts(false)));
        }
        JsonObject borrow = obj("borrowTitle", first.title, "annualRate", String.valueOf(first.rate),
                "deadline", String.valueOf(first.days), "borrow_bank", p == null ? "" : p.borrow_bank);
        return ok(obj("investRepaymentMap", obj("recievedInterest", money(paidInterest),
                        "recivedPrincipal", money(paidPrincipal), "repayDate", day(due)),
                "borrowDetailMap", borrow, "investList", invests));
    }

    /**
     * One 玩赚宝 period of the user: the interest of all purchases, the principal still out, the repayment date,
     * whether more may be bought, the period's terms and each purchase with its drawn rate.
     */
    private static ApiServer.Reply hbbFinanceDetail(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = user(c);
        List<Store.Investment> list = mine(c, u, true, "borrowId");
        Store.HbbProduct p = store.hbbProduct(list.get(0).productId);
        BigDecimal interest = BigDecimal.ZERO;
        BigDecimal principal = BigDecimal.ZERO;
        BigDecimal held = BigDecimal.ZERO;
        long due = 0;
        JsonArray records = new JsonArray();
        for (Store.Investment i : list) {
            held = held.add(i.amount);
            interest = interest.add(i.interest);
            if ("holding".equals(i.status)) principal = principal.add(i.amount);
            due = Math.max(due, i.dueTime);
            records.add(obj("investAmount", money(i.amount), "investTime", TIME.format(Instant.ofEpochMilli(i.investTime)),
                    "investId", String.valueOf(i.id), "profitRate", Double.parseDouble(HbbApi.fraction(i.rate)),
                    "tlist", contracts(true)));
        }
        boolean permit = p != null && p.remaining().compareTo(p.smallestFlowUnit) >= 0
                && (p.maxPerUser == null || p.maxPerUser.signum() <= 0
                || p.maxPerUser.subtract(held).compareTo(p.smallestFlowUnit) >= 0);
        JsonObject invest = obj("investProfit", money(interest), "investAmount", money(principal), "dueDate", day(due),
                "borrowId", String.valueOf(list.get(0).productId), "investPermit", permit ? "1" : "0");
        JsonObject borrow = p == null ? obj() : obj("borrowAmount", p.borrowAmount.intValue(), "deadline", p.duration,
                "borrowBank", p.borrow_bank);
        return ok(obj("investDetail", invest, "borrowDetail", borrow, "investRecord", records));
    }

    /** The category (index into CATEGORIES) of a fund record, from its code or its name. */
    static int category(Store.FundRecord r) {
        String t = r.modeType == null ? "" : r.modeType;
        String m = r.fundMode == null ? "" : r.fundMode;
        if (t.startsWith("recharge") || m.contains("充值")) return 1;
        if (t.startsWith("withdraw") || m.contains("提现")) return 2;
        if (t.startsWith("ttb") || t.startsWith("redeem") || m.contains("天天宝") || m.contains("赎回")) return 3;
        if (t.startsWith("invest") || t.startsWith("repay") || m.contains("投资") || m.contains("回款")) return 4;
        return 5;
    }

    /** The user's fund movements of one category (fundModeType, 0 = all), newest first, page num from 0. */
    private static ApiServer.Reply fundRecords(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = user(c);
        int type = c.integer("fundModeType", 0);
        if (type < 0 || type >= CATEGORIES.length) throw fail(400, "参数格式错误");
        int page = Math.max(0, c.integer("num", 0));
        List<Store.FundRecord> rows = new ArrayList<>();
        for (Store.FundRecord r : store.of(store.fundRecords, u)) {
            if (type == 0 || category(r) == type) rows.add(r);
        }
        rows.sort(Comparator.comparingLong((Store.FundRecord r) -> -r.time).thenComparingInt(r -> -r.id));
        JsonArray list = new JsonArray();
        for (int k = page * PAGE_SIZE; k < Math.min(rows.size(), (page + 1) * PAGE_SIZE); k++) {
            Store.FundRecord r = rows.get(k);
            list.add(obj("fundMode", r.fundMode, "fundMode_level1", CATEGORIES[category(r)],
                    "income", money(r.income), "spending", money(r.spending),
                    "recordTime", TIME.format(Instant.ofEpochMilli(r.time)),
                    "usableSum", money(r.usableAfter), "sum", money(r.income.add(r.spending))));
        }
        return ok(list);
    }

    /** All the user ever invested (天天宝 included) and the interest paid out so far. */
    private static ApiServer.Reply statistics(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = user(c);
        BigDecimal invested = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            invested = invested.add(i.amount);
        }
        return ok(obj("investAmount", money(invested), "earnInterest", money(u.paidInterest)));
    }
}
