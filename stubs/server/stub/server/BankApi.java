// Part of the backend replacement (stubs/server): banks, branches and the user's bank cards.
package stub.server;

import com.google.gson.JsonArray;

import static stub.server.ApiServer.fail;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/**
 * bank/v1/getBankList (every bank), bank/v1/getKqBankList (banks with quick recharge),
 * bank/v1/listSubBranch/bank/{bankId}/zone/{county} (a bank's branches in one county),
 * bankcard/v1/listJDSupported (the user's cards usable for quick recharge), bankcard/v1.1/list/{id}
 * (one card), bankcard/v1/addNewCard and bankcard/v1.1/addNewCard (bind), bankcard/v1/updateCard
 * (reserved phone, branch) and bankcard/v1/deleteBankcard (unbind, trade password checked).
 * bankcard/v1/listAll is in FundApi.
 *
 * <p>A card is held in the name of the user's real name, so binding needs a certified user (the
 * v1.1 call certifies with the realName/idNo it carries). A card's status is "1" (待完善) while it
 * has neither a branch nor a reserved phone. Province and city of a card come from its branch's
 * county code.
 */
final class BankApi {

    private BankApi() {
    }

    /** First four digits of a county code: province and city, as in the app's pj_city.json. */
    private static final String[][] CITIES = {
            {"1101", "北京", "北京市"},
            {"3101", "上海", "上海市"},
            {"4401", "广东", "广州市"},
            {"4403", "广东", "深圳市"},
            {"3301", "浙江", "杭州市"},
            {"3302", "浙江", "宁波市"},
    };

    static void register(ApiServer s) {
        s.get("bank/v1/getBankList", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (Store.Bank b : c.store.banks) {
                list.add(obj("bankId", b.bankId, "bankName", b.bankName));
            }
            return ok(list);
        });
        s.get("bank/v1/getKqBankList", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (Store.Bank b : c.store.banks) {
                if (b.quickPay) list.add(obj("bankId", b.bankId, "bankName", b.bankName, "remark", b.remark));
            }
            return ok(list);
        });
        s.get("bank/v1/listSubBranch/bank/{bankId}/zone/{zone}", c -> {
            c.user();
            Store.Bank b = c.store.bank(number(c.path("bankId")));
            if (b == null) throw fail(404, "银行不存在");
            JsonArray list = new JsonArray();
            for (Store.Branch br : b.branches) {
                if (br.zone.equals(c.path("zone"))) list.add(obj("branchId", br.branchId, "branchName", br.branchName));
            }
            return ok(list);
        });
        s.get("bankcard/v1/listJDSupported", c -> {
            Store.User u = c.user();
            JsonArray list = new JsonArray();
            for (Store.BankCard card : c.store.of(c.store.bankCards, u)) {
                Store.Bank b = c.store.bank(card.bankId);
                if (b == null || !b.quickPay) continue;
                list.add(obj("bankCardId", String.valueOf(card.id), "cardNo", card.cardNo, "bankName", card.bankName,
                        "mobilePhone", card.mobilePhone, "remark", b.remark));
            }
            return ok(list);
        });
        s.get("bankcard/v1.1/list/{id}", c -> {
            Store.User u = c.user();
            Store.BankCard card = card(c, u, c.path("id"));
            return ok(obj("cardHolderName", u.realName, "bankName", card.bankName, "cardNo", card.cardNo,
                    "Prov", card.prov, "City", card.city, "branchName", card.branchName,
                    "mobilePhone", card.mobilePhone));
        });
        s.post("bankcard/v1/addNewCard", c -> addCard(c, false));
        s.post("bankcard/v1.1/addNewCard", c -> addCard(c, true));
        s.post("bankcard/v1/updateCard", c -> {
            Store.User u = c.user();
            Store.BankCard card = card(c, u, c.str("bankCardId"));
            String phone = c.str("mobilePhone", "").trim();
            String branchId = c.str("branchId", "").trim();
            if (phone.isEmpty() && branchId.isEmpty()) throw fail(400, "请选择填写支行或者手机号！");
            if (!phone.isEmpty()) card.mobilePhone = phone(phone);
            if (!branchId.isEmpty()) branch(c, card, branchId);
            card.status = status(card);
            return ok(obj("bankCardId", String.valueOf(card.id)));
        });
        s.post("bankcard/v1/deleteBankcard", c -> {
            Store.User u = c.user();
            Store.BankCard card = card(c, u, c.str("bankcardId"));
            if (!c.store.hasDealPassword(u)) throw fail(400, "请先设置交易密码");
            if (!c.store.checkDealPassword(u, c.str("password", ""))) throw fail(400, "交易密码错误");
            c.store.bankCards.remove(card);
            return ok(obj("bankCardId", String.valueOf(card.id)));
        });
    }

    /**
     * Binds a card: bankName names a bank, cardNo 12 to 19 digits bound to nobody yet, an optional
     * 11-digit reserved phone and an optional branch id of that bank.
     */
    private static ApiServer.Reply addCard(ApiServer.Call c, boolean mayCertify) {
        Store.User u = c.user();
        if (mayCertify && u.realName.isEmpty()) {
            String realName = c.str("realName", "").trim();
            String idNo = c.str("idNo", "").trim().toUpperCase();
            if (!realName.isEmpty() && !idNo.isEmpty()) {
                if (Store.first(c.store.users, x -> idNo.equals(x.idNo)) != null) throw fail(400, "该身份证号已被认证");
                u.realName = realName;
                u.idNo = idNo;
            }
        }
        if (u.realName.isEmpty()) throw fail(400, "请先进行实名认证");
        String bankName = c.need("bankName", "请选择开户银行");
        Store.Bank bank = Store.first(c.store.banks, b -> b.bankName.equals(bankName));
        if (bank == null) throw fail(400, "暂不支持该银行");
        String cardNo = c.need("cardNo", "请输入银行卡号").replace(" ", "");
        if (!cardNo.matches("\\d{12,19}")) throw fail(400, "请输入正确的银行卡号");
        if (Store.first(c.store.bankCards, k -> k.cardNo.equals(cardNo)) != null) throw fail(400, "该银行卡已被绑定");
        Store.BankCard card = new Store.BankCard();
        card.id = c.store.nextId();
        card.userId = u.id;
        card.bankId = bank.bankId;
        card.bankName = bank.bankName;
        card.cardNo = cardNo;
        String phone = c.str("mobilePhone", "").trim();
        if (!phone.isEmpty()) card.mobilePhone = phone(phone);
        String branchId = c.str("branchId", "").trim();
        if (!branchId.isEmpty()) branch(c, card, branchId);
        card.status = status(card);
        c.store.bankCards.add(card);
        return ok(obj("bankCardId", String.valueOf(card.id)));
    }

    /** The user's card with this id, or a 400. */
    static Store.BankCard card(ApiServer.Call c, Store.User u, String id) {
        for (Store.BankCard k : c.store.of(c.store.bankCards, u)) {
            if (String.valueOf(k.id).equals(id == null ? "" : id.trim())) return k;
        }
        throw fail(400, "银行卡不存在");
    }

    /** Sets the card's branch (one of its bank's) and the province and city of its county. */
    private static void branch(ApiServer.Call c, Store.BankCard card, String branchId) {
        Store.Bank bank = c.store.bank(card.bankId);
        int id = number(branchId);
        Store.Branch br = bank == null ? null : Store.first(bank.branches, x -> x.branchId == id);
        if (br == null) throw fail(400, "请选择填写支行");
        card.branchId = br.branchId;
        card.branchName = br.branchName;
        for (String[] city : CITIES) {
            if (br.zone.startsWith(city[0])) {
                card.prov = city[1];
                card.city = city[2];
            }
        }
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) throw fail(400, "请输入正确的手机号码！");
        return phone;
    }

    private static String status(Store.BankCard card) {
        return card.branchName.isEmpty() && card.mobilePhone.isEmpty() ? "1" : "0";
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw fail(400, "参数格式错误");
        }
    }
}
