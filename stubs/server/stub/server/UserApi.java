// Part of the backend replacement (stubs/server): the signed-in user's profile and account summary.
package stub.server;

import java.math.BigDecimal;

import static stub.server.ApiServer.money;
import static stub.server.ApiServer.obj;
import static stub.server.ApiServer.ok;

/** userHome/v1/userInfo, userHome/v1.2/homeInit/ and messageCenter/v1/redSpots. */
final class UserApi {

    private UserApi() {
    }

    static void register(ApiServer s) {
        s.post("userHome/v1/userInfo", c -> {
            Store.User u = c.user();
            return ok(obj("userId", String.valueOf(u.id), "personalHead", head(c, u), "mobilePhone", u.phone,
                    "realName", u.realName, "idNo", u.idNo, "username", u.username));
        });
        s.post("userHome/v1.2/homeInit", UserApi::homeInit);
        s.post("messageCenter/v1/redSpots", c -> {
            Store.User u = c.user();
            int unread = 0;
            for (Store.Message m : c.store.of(c.store.messages, u)) {
                if (!m.read) unread++;
            }
            return ok(obj("flag", unread));
        });
    }

    /** The avatar's absolute URL, "" when the user has none. */
    private static String head(ApiServer.Call c, Store.User u) {
        return u.personalHead.isEmpty() ? "" : c.server.url(u.personalHead);
    }

    /**
     * The account page: balances and holdings summed from the user's rows. dueinSum is what is
     * still to come back (principal and expected interest of holdings; 天天宝 at its value),
     * accountSum = usable + frozen + dueinSum.
     */
    private static ApiServer.Reply homeInit(ApiServer.Call c) {
        Store.User u = c.user();
        Store store = c.store;
        BigDecimal fixedDue = BigDecimal.ZERO;
        BigDecimal hbbDue = BigDecimal.ZERO;
        BigDecimal openFund = BigDecimal.ZERO;
        for (Store.Investment i : store.of(store.investments, u)) {
            if (!"holding".equals(i.status)) continue;
            BigDecimal due = i.amount.add(i.interest);
            switch (i.kind) {
                case "ttb":
                    openFund = openFund.add(due);
                    break;
                case "hbb":
                    hbbDue = hbbDue.add(due);
                    break;
                default:
                    fixedDue = fixedDue.add(due);
            }
        }
        BigDecimal dueIn = fixedDue.add(hbbDue).add(openFund);
        int unreadLbb = 0;
        for (Store.LbbOrder o : store.of(store.lbbOrders, u)) {
            if (!o.read) unreadLbb++;
        }
        return ok(obj(
                "mobilePhone", u.phone,
                "realName", u.realName,
                "idNo", u.idNo,
                "personalHead", head(c, u),
                "username", u.username,
                "accountSum", money(u.usable.add(u.freeze).add(dueIn)),
                "freezeSum", money(u.freeze),
                "usableAmount", money(u.usable),
                "hasPayInterest", money(u.paidInterest),
                "dueinSum", money(dueIn),
                "openFundAmount", money(openFund),
                "forPaySum", money(fixedDue),
                "floatingForPaySum", money(hbbDue),
                "bankCardCount", String.valueOf(store.of(store.bankCards, u).size()),
                "joinProjectNum", String.valueOf(store.of(store.lbbOrders, u).size()),
                "unReadLbbCount", unreadLbb));
    }
}
