// Part of the backend replacement (stubs/server): recharge through the bank's payment page, and withdrawal.
package stub.server;

import java.math.BigDecimal;
import java.security.SecureRandom;

import static stub.server.ApiServer.esc;
import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.html;
import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;
import static stub.server.ApiServer.setting;

/**
 * Recharge: fund/v1.1/requestAddMoney makes an unpaid order and answers the HTML that takes the
 * app's web view to the bank's payment page, pay/v1/gateway/{payNum}. That page stands in for a
 * billing service: it only shows the order, always as the bank sees it (unpaid until the bank's
 * notice), and links back to mobile/rechargeSyncBack.do, where the app closes its web view.
 * Only the bank's notice, pay/v1/notify (payNum and the bank's key, setting
 * {@code pjb.server.bankKey}, default "pjb_bank"), marks an order paid; then, and only then, the
 * balance rises by the amount. fund/v1/verifyAddMoney sends an SMS code to the card's reserved
 * phone and fund/v1.1/addMoney confirms a paid order with it (an unpaid one is refused).
 *
 * <p>Withdrawal: userHome/v1/checkSetDwd/ (dealpwdStatus 1 set, 2 none) and
 * fund/v1.2/requestWithdraw: trade password checked, the balance falls by the amount and the fee
 * (Store.withdrawFee; fund/v1/calProcedure in FundApi tells it beforehand).
 */
final class MoneyApi {

    /** SMS purpose of a recharge confirmation. */
    static final String SMS_ADD_MONEY = "addMoney";

    /** Least amount of one withdrawal. */
    private static final BigDecimal MIN_WITHDRAW = new BigDecimal("100");

    private static final SecureRandom RANDOM = new SecureRandom();

    private MoneyApi() {
    }

    static void register(ApiServer s) {
        s.post("userHome/v1/checkSetDwd", c -> {
            Store.User u = c.user();
            return ok(obj("dealpwdStatus", c.store.hasDealPassword(u) ? 1 : 2));
        });
        s.post("fund/v1.1/requestAddMoney", MoneyApi::requestAddMoney);
        s.get("pay/v1/gateway/{payNum}", c -> gateway(c, payment(c, c.path("payNum"))));
        s.any("mobile/rechargeSyncBack.do", c -> {
            Store.Payment p = payment(c, c.str("payNum", ""));
            return html("充值结果", "<p>订单号：" + esc(p.payNum) + "</p><p>" + (p.paid ? "充值成功" : "银行处理中，请稍后查看余额")
                    + "</p>");
        });
        s.post("pay/v1/notify", c -> {
            if (!setting("bankKey", "pjb_bank").equals(c.str("bankKey"))) throw fail(403, "签名错误");
            Store.Payment p = payment(c, c.str("payNum", ""));
            if (!p.paid) {
                p.paid = true;
                c.store.addFund(c.store.userById(p.userId), "充值", "recharge", p.amount, BigDecimal.ZERO);
            }
            return ok(obj("payNum", p.payNum, "paid", true));
        });
        s.post("fund/v1/verifyAddMoney", c -> {
            Store.User u = c.user();
            Store.Payment p = ownPayment(c, u);
            String phone = cardPhone(c, u, p);
            Store.SmsCode code = c.store.newSmsCode(phone, SMS_ADD_MONEY);
            ApiServer.log("SMS to " + phone + " (recharge " + p.payNum + "): 验证码 " + code.code);
            p.token = hex(8);
            return ok(obj("token", p.token));
        });
        s.post("fund/v1.1/addMoney", c -> {
            Store.User u = c.user();
            Store.Payment p = ownPayment(c, u);
            if (p.token.isEmpty() || !p.token.equals(c.str("token", ""))) throw fail(400, "请先获取验证码");
            String code = c.need("validateCode", "请输入验证码");
            AuthApi.useSmsCode(c, cardPhone(c, u, p), SMS_ADD_MONEY, code);
            if (!p.paid) throw fail(400, "银行尚未确认支付，充值未完成");
            return ok(obj("usableSum", money(u.usable), "message", ""));
        });
        s.post("fund/v1.2/requestWithdraw", MoneyApi::requestWithdraw);
    }

    private static ApiServer.Reply requestAddMoney(ApiServer.Call c) {
        Store.User u = c.user();
        BigDecimal amount = amount(c, "amount", "请输入充值金额");
        Store.BankCard card = BankApi.card(c, u, c.str("cardId"));
        Store.Bank bank = c.store.bank(card.bankId);
        if (bank == null || !bank.quickPay) throw fail(400, "该银行卡暂不支持快捷充值");
        if (card.mobilePhone.isEmpty()) throw fail(400, "请先补充银行预留手机号");
        Store.Payment p = new Store.Payment();
        p.payNum = "R" + c.store.nextId() + hex(3);
        p.userId = u.id;
        p.cardId = card.id;
        p.amount = amount;
        p.createdAt = c.store.now();
        c.store.payments.add(p);
        String gateway = c.server.url("pay/v1/gateway/" + p.payNum);
        String form = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>充值_银行支付</title></head><body>"
                + "<p>正在前往银行支付页面……</p><p><a id=\"go\" href=\"" + esc(gateway) + "\">若未自动跳转，请点击这里</a></p>"
                + "<script>location.href='" + gateway + "';</script></body></html>";
        return ok(form);
    }

    /** The bank's page for one order: as the bank sees it, unpaid until its notice came. */
    private static ApiServer.Reply gateway(ApiServer.Call c, Store.Payment p) {
        Store.BankCard card = Store.first(c.store.bankCards, k -> k.id == p.cardId);
        String tail = card == null || card.cardNo.length() < 4 ? "" : card.cardNo.substring(card.cardNo.length() - 4);
        String back = c.server.url("mobile/rechargeSyncBack.do?payNum=" + p.payNum);
        return html("银行支付", "<p>商户：票据宝</p><p>订单号：" + esc(p.payNum) + "</p><p>金额：" + money(p.amount)
                + "元</p><p>付款银行卡：" + esc(card == null ? "" : card.bankName) + " 尾号" + tail
                + "</p><p>支付状态：" + (p.paid ? "已支付" : "未支付") + "</p><p>支付结果以银行通知为准。</p>"
                + "<p><a id=\"back\" href=\"" + esc(back) + "\">返回商户</a></p>");
    }

    private static ApiServer.Reply requestWithdraw(ApiServer.Call c) {
        Store store = c.store;
        Store.User u = c.user();
        BigDecimal amount = amount(c, "amount", "请输入提现金额");
        if (amount.compareTo(MIN_WITHDRAW) < 0) throw fail(400, "单次提现金额不能少于100元");
        Store.BankCard card = BankApi.card(c, u, c.str("cardId"));
        if (card.branchName.isEmpty()) throw fail(400, "请先完善银行卡的开户支行");
        if (!store.hasDealPassword(u)) throw fail(400, "请先设置交易密码");
        if (!store.checkDealPassword(u, c.str("dealingpw", ""))) throw fail(400, "交易密码错误");
        BigDecimal fee = store.withdrawFee(u);
        if (amount.add(fee).compareTo(u.usable) > 0) throw fail(400, "提现金额大于可用余额");
        store.addFund(u, "提现", "withdraw", BigDecimal.ZERO, amount.add(fee));
        return ok(obj("amount", money(amount), "poundage", money(fee), "usableSum", money(u.usable),
                "message", "提现申请已提交，预计1-2个工作日到账" + card.bankName + "尾号"
                        + card.cardNo.substring(Math.max(0, card.cardNo.length() - 4))));
    }

    private static Store.Payment payment(ApiServer.Call c, String payNum) {
        Store.Payment p = Store.first(c.store.payments, x -> x.payNum.equals(payNum));
        if (p == null) throw fail(404, "订单不存在");
        return p;
    }

    private static Store.Payment ownPayment(ApiServer.Call c, Store.User u) {
        Store.Payment p = payment(c, c.need("payNum", "订单号为空"));
        if (p.userId != u.id) throw fail(404, "订单不存在");
        return p;
    }

    /** The reserved phone of the order's card, where the bank sends the code. */
    private static String cardPhone(ApiServer.Call c, Store.User u, Store.Payment p) {
        Store.BankCard card = Store.first(c.store.bankCards, k -> k.id == p.cardId);
        return card == null || card.mobilePhone.isEmpty() ? u.phone : card.mobilePhone;
    }

    /** A positive amount with at most two decimals, or a 400. */
    private static BigDecimal amount(ApiServer.Call c, String key, String emptyMessage) {
        String v = c.str(key);
        if (v == null || v.trim().isEmpty()) throw fail(400, emptyMessage);
        BigDecimal a;
        try {
            a = new BigDecimal(v.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            throw fail(400, "金额输入有误");
        }
        if (a.signum() <= 0) throw fail(400, "金额需大于0");
        if (a.scale() > 2) throw fail(400, "金额最多两位小数");
        return a;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
