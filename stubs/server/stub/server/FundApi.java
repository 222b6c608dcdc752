// Part of the backend replacement (stubs/server): 天天宝 (open fund) holding, buying and redeeming, cards and fees.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * fixIncome/v1/openFundMyFinance, fixIncome/v1/openFundInvestDetail, fixIncome/v1/openFundInvest,
 * fund/v1.1/openFundWithdraw (赎回), fund/v1/calProcedure (fee of a withdrawal or redemption) and
 * bankcard/v1/listAll.
 *
 * <p>A 天天宝 holding is the user's "ttb" investments still held: each buy adds one; interest
 * accrues per whole day held at the fund's rate (amount × rate% / 365). Redeeming first adds
 * the accrued interest to the principal, then takes the amount from the oldest rows; the
 * balance rises by the amount less the fee.
 */
final class FundApi {

    private FundApi() {
    }

    private static final long DAY_MS = 24L * 3600 * 1000;

    static void register(ApiServer s) {
        s.post("fixIncome/v1/openFundMyFinance", FundApi::myFinance);
        s.post("fixIncome/v1/openFundInvestDetail", FundApi::investDetail);
        s.post("fixIncome/v1/openFundInvest", FundApi::invest);
        s.post("fund/v1.1/openFundWithdraw", FundApi::redeem);
        s.post("fund/v1/calProcedure", c -> {
            Store.User u = c.user();
            amount(c, "money");
            return ok(obj("poundage", c.store.withdrawFee(u).doubleValue(),
                    "ruleUrl", c.server.url("mobile/explain.html")));
        });
        s.get("bankcard/v1/listAll", c -> {
            Store.User u = c.user();
            JsonArray list = new JsonArray();
            for (Store.BankCard card : c.store.of(c.store.bankCards, u)) {
                list.add(obj("bankCardId", String.valueOf(card.id), "cardNo", card.cardNo, "bankName", card.bankName,
                        "mobilePhone", card.mobilePhone, "branchName", card.branchName, "bankId", card.bankId,
                        "status", card.status));
            }
            return ok(list);
        });
    }

    private static Store.OpenFund fund(Store store) {
        return store.openFunds.isEmpty() ? null : store.openFunds.get(0);
    }

    /** A positive amount or a 400 with the app's wording. */
    private static BigDecimal amount(ApiServer.Call c, String key) {
        String v = c.str(key);
        if (v == null || v.trim().isEmpty()) throw fail(400, "请输入金额");
        try {
            BigDecimal a = new BigDecimal(v.trim().replace(",", ""));
            if (a.signum() <= 0) throw fail(400, "金额必须大于0");
            return a;
        } catch (NumberFormatException e) {
            throw fail(400, "金额格式有误");
        }
    }

    /** Brings each held row's accrued interest up to date; returns the fund's daily rate. */
    private static void accrue(Store store, Store.User u) {
        Store.OpenFund f = fund(store);
        double rate = f == null ? 0 : f.current_ear;
        long now = store.now();
        for (Store.Investment i : store.of(store.investments, u)) {
            if (!"ttb".equals(i.kind) || !"holding".equals(i.status)) continue;
            long days = Math.max(0, (now - i.investTime) / DAY_MS);
            i.interest = dailyInterest(i.amount, rate).multiply(BigDecimal.valueOf(days)).setScale(4, RoundingMode.HALF_UP);
        }
    }

    private static BigDecimal dailyInterest(BigDecimal amount, double rate) {
        return amount.multiply(BigDecimal.valueOf(rate)).divide(BigDecimal.valueOf(36500), 6, RoundingMode.HALF_UP);
    }

    private static BigDecimal principal(Store store, Store.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if ("ttb".equals(i.kind) && "holding".equals(i.status)) sum = sum.add(i.amount);
        }
        return sum;
    }

    private static BigDecimal accrued(Store store, Store.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if ("ttb".equals(i.kind) && "holding".equals(i.status)) sum = sum.add(i.interest);
        }
        return sum;
    }

    /** What the user could take out of 天天宝 now: principal plus accrued interest. */
    static BigDecimal holding(Store store, Store.User u) {
        accrue(store, u);
        return principal(store, u).add(accrued(store, u)).setScale(2, RoundingMode.DOWN);
    }

    /**
     * Takes an amount out of the holding (the caller checked it is there): interest is first
     * added to each row's principal, then the oldest rows give first. The fund's quota frees up.
     */
    static void take(Store store, Store.User u, BigDecimal amount) {
        accrue(store, u);
        long now = store.now();
        BigDecimal left = amount;
        BigDecimal principalTaken = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if (!"ttb".equals(i.kind) || !"holding".equals(i.status)) continue;
            BigDecimal value = i.amount.add(i.interest);
            BigDecimal part = value.min(left);
            principalTaken = principalTaken.add(part.min(i.amount));
            i.amount = value.subtract(part);
            i.interest = BigDecimal.ZERO;
            i.investTime = now;
            if (i.amount.signum() <= 0) i.status = "repaid";
            left = left.subtract(part);
            if (left.signum() <= 0) break;
        }
        Store.OpenFund f = fund(store);
        if (f != null) f.soldAmount = f.soldAmount.subtract(principalTaken).max(BigDecimal.ZERO);
    }

    /** My 天天宝: held amount, interest of the last day and so far, what can be redeemed. */
    private static ApiServer.Reply myFinance(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.OpenFund f = fund(store);
        accrue(store, u);
        BigDecimal principal = principal(store, u);
        BigDecimal accrued = accrued(store, u);
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if ("ttb".equals(i.kind)) total = total.add(i.amount);
        }
        return ok(obj("validInvestAmount", money(principal),
                "newInterestAmount", newInterest(store, u).setScale(4, RoundingMode.HALF_UP).toPlainString(),
                "totalInterestAmount", money(accrued),
                "totalInvestAmount", money(total),
                "validInterestAmount", money(accrued),
                "redeemAmount", money(holding(store, u)),
                "fund_id", f == null ? "0" : String.valueOf(f.id)));
    }

    /** Yesterday's interest: one day's on the rows held for at least a whole day. */
    private static BigDecimal newInterest(Store store, Store.User u) {
        Store.OpenFund f = fund(store);
        double rate = f == null ? 0 : f.current_ear;
        long now = store.now();
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if ("ttb".equals(i.kind) && "holding".equals(i.status) && now - i.investTime >= DAY_MS) {
                sum = sum.add(dailyInterest(i.amount, rate));
            }
        }
        return sum;
    }

    /** The fund's page; signed in also the balance and the holding. */
    private static ApiServer.Reply investDetail(ApiServer.Call c) {
        Store store = c.store;
        Store.OpenFund f = fund(store);
        if (f == null) throw fail(404, "产品不存在");
        JsonObject result = obj("openFundDetailMap", obj("id", f.id, "name", f.name, "borrow_bank", f.borrow_bank,
                "canBuyInvestAmount", f.canBuy().setScale(0, RoundingMode.DOWN).intValue(),
                "min_effective_amount", f.min_effective_amount.intValue(), "current_ear", f.current_ear,
                "status", f.status));
        Store.User u = c.optionalUser();
        if (u != null) {
            accrue(store, u);
            result.add("userMap", obj("usableSum", money(u.usable)));
            result.add("openFundUserSnapshotMap", obj("validInvestAmount", money(principal(store, u)),
                    "totalInterestAmount", money(accrued(store, u)),
                    "newInterestAmount", newInterest(store, u).setScale(4, RoundingMode.HALF_UP).toPlainString()));
        }
        return ok(result);
    }

    /** Buys 天天宝: the balance falls and the holding rises by the amount. */
    private static ApiServer.Reply invest(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        Store.OpenFund f = store.openFund(c.integer("id", 0));
        if (f == null) throw fail(404, "产品不存在");
        BigDecimal amount = amount(c, "amount");
        if (f.status != 2) throw fail(400, "天天宝暂停申购");
        if (amount.compareTo(f.canBuy()) > 0) throw fail(400, "购买金额大于剩余金额");
        if (principal(store, u).add(amount).compareTo(f.min_effective_amount) < 0) {
            throw fail(400, "天天宝持有金额不能低于" + f.min_effective_amount.intValue() + "元");
        }
        if (u.usable.compareTo(amount) < 0) throw fail(400, "可用余额不足");
        store.addFund(u, "天天宝转入", "ttb_in", BigDecimal.ZERO, amount);
        f.soldAmount = f.soldAmount.add(amount);
        Store.Investment i = store.addInvestment(u, "ttb", f.id, f.name, amount, f.current_ear, 0);
        return ok(obj("investId", String.valueOf(i.id), "amount", money(amount),
                "validInvestAmount", money(principal(store, u)), "usableSum", money(u.usable)));
    }

    /** Redeems 天天宝: the holding falls by the amount, the balance rises by it less the fee. */
    private static ApiServer.Reply redeem(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        BigDecimal amount = amount(c, "money");
        Store.OpenFund f = store.openFund(c.integer("fundId", 0));
        if (f == null) throw fail(404, "产品不存在");
        String cardId = c.str("bankId", "");
        Store.BankCard card = null;
        for (Store.BankCard k : store.of(store.bankCards, u)) {
            if (String.valueOf(k.id).equals(cardId)) card = k;
        }
        if (card == null) throw fail(400, "请选择提现银行卡");
        if (!store.hasDealPassword(u)) throw fail(400, "请先设置交易密码");
        if (!store.checkDealPassword(u, c.str("dealpwd", ""))) throw fail(400, "交易密码错误");
        if (amount.compareTo(holding(store, u)) > 0) throw fail(400, "赎回金额大于可赎回金额");
        BigDecimal fee = store.withdrawFee(u);
        if (fee.compareTo(amount) >= 0) throw fail(400, "赎回金额不足以支付手续费");
        take(store, u, amount);
        store.addFund(u, "赎回", "redeem", amount.subtract(fee), BigDecimal.ZERO);
        return ok(obj("money", money(amount), "poundage", money(fee), "realMoney", money(amount.subtract(fee)),
                "usableSum", money(u.usable), "message", "赎回成功，" + money(amount.subtract(fee)) + "元已转入账户余额"));
    }
}
