/*
 * Tests 玩赚宝 end to end through the UI. openBuy walks from the products tab through the product
 * list to the buy screen of one product. The first test buys 1000 from a 5000 balance and checks
 * the store, the result screen, the user's own list and the detail against the stored investment.
 * The second seeds three earlier buyers straight into the store with buyer, tries a buy with no
 * money, and reads the ranking. Values shown on screen are compared with the store's own records,
 * formatted with ApiServer.money.
 */
package com.sz.p2p.pjb.invests;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.WzbBuyActivity;
import com.sz.p2p.pjb.activity.WzbInvestSuccessActivity;
import com.sz.p2p.pjb.activity.WzbInvestsActivity;
import com.sz.p2p.pjb.activity.WzbInvestsListActivity;
import com.sz.p2p.pjb.activity.WzbMyInvestDetailFullActivity;
import com.sz.p2p.pjb.activity.wzb.WzbLeaderboardActivity;
import com.sz.p2p.pjb.custom.LinearLayoutForListView;
import com.sz.p2p.pjb.entity.InvestSucessEntity;
import com.sz.p2p.pjb.entity.MyInvestRecordEntity;
import com.sz.p2p.pjb.entity.WzbInvestEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.server.ApiServer;
import stub.server.Store;

/** 玩赚宝: buying from the products tab, the result, my list and detail; the ranking. */
public class HbbTest extends InvestsTestBase {

    /** From the products tab to the buy screen of the given period, its limits loaded. */
    private static WzbBuyActivity openBuy(int period) {
        // Tab index 1 is the products tab; it waits for the "more" link before tapping it.
        MainActivity main = openTab(1, R.id.wzb_more);
        tap(main, R.id.wzb_more);
        WzbInvestsListActivity list = next(main, WzbInvestsListActivity.class);
        // Picks the list row whose product id equals the requested period, e.g. 301.
        tapRow((ListView) list.findViewById(R.id.refreshListView), WzbInvestEntity.class, e -> e.getBorrowId() == period);
        WzbBuyActivity buy = next(list, WzbBuyActivity.class);
        EditText amount = buy.findViewById(R.id.numberEt);
        // The amount field's hint starts with "请输入" only once the buy limits have loaded, so
        // typing before that would be premature.
        waitFor("buy limits", () -> amount.getHint() != null && amount.getHint().toString().startsWith("请输入"));
        return buy;
    }

    @Test
    public void buyingShowsTheResultAndTheInvestmentInMyListAndDetail() {
        Store.User u = userWithBalance("13700001101", "5000");
        WzbBuyActivity buy = openBuy(301);
        assertEquals("5000.00", text(buy, R.id.wzb_yuE));
        EditText amount = buy.findViewById(R.id.numberEt);

        amount.setText("1000");
        // For an amount of 1000 the preview reads 10 to 30, i.e. 1% and 3% of the amount.
        waitFor("profit preview", () -> text(buy, R.id.allProfitTv).equals("¥10.00 - 30.00"));
        screenshot(buy, "invests_hbb_buy");
        tap(buy, R.id.confirmTv);
        WzbInvestSuccessActivity result = next(buy, WzbInvestSuccessActivity.class);
        Store.Investment inv = investments(u, "hbb").get(0);
        assertEquals(0, inv.amount.compareTo(new BigDecimal("1000")));
        // The buy moved money out of the usable balance: 5000 − 1000 = 4000. compareTo is used so
        // the scale of the BigDecimal does not matter.
        assertEquals(0, u.usable.compareTo(new BigDecimal("4000")));
        assertEquals(String.format("%.2f", inv.rate), text(result, R.id.Tv_shouyi));
        // The result screen shows principal plus interest, formatted the same way the server
        // formats money.
        assertEquals(ApiServer.money(inv.amount.add(inv.interest)), text(result, R.id.bfxiTv));
        screenshot(result, "invests_hbb_result");

        tap(result, R.id.Tv_search);
        WzbInvestsActivity mine = next(result, WzbInvestsActivity.class);
        ListView rows = mine.findViewById(R.id.invest_records_successListView);
        waitFor("my periods", () -> rows(rows) == 1);
        screenshot(mine, "invests_hbb_mine");
        InvestSucessEntity row = tapRow(rows, InvestSucessEntity.class, e -> e.getBorrowID() == 301);
        assertEquals("1000", row.getInvestAmount());

        WzbMyInvestDetailFullActivity detail = next(mine, WzbMyInvestDetailFullActivity.class);
        waitFor("detail", () -> text(detail, R.id.hasPrincipalTv).equals("1000.00元"));
        assertEquals(ApiServer.money(inv.interest) + "元", text(detail, R.id.hasInterestTv));
        ListView records = detail.findViewById(R.id.recordsListView);
        assertEquals(1, records.getCount());
        // The detail's single record points back to the stored investment by id.
        assertEquals(String.valueOf(inv.id), ((MyInvestRecordEntity) records.getItemAtPosition(0)).getInvestId());
        screenshot(detail, "invests_hbb_detail");
    }

    /** A buyer who bought the period earlier at this rate. */
    private static void buyer(Store store, Store.HbbProduct p, String phone, double rate) {
        // Writes a purchase straight into the store instead of going through the API; every seeded
        // buyer invests 1000.
        Store.User u = store.addUser(phone, "abc12345");
        Store.Investment i = new Store.Investment();
        i.id = store.nextId();
        i.userId = u.id;
        i.kind = "hbb";
        i.productId = p.id;
        i.title = p.borrowTitle;
        i.amount = new BigDecimal("1000");
        i.rate = rate;
        i.days = p.duration;
        i.investTime = store.now();
        // Due time = invest time + duration in days as milliseconds. 24L makes the product long:
        // 30 days is 2,592,000,000 ms, which is more than an int can hold.
        i.dueTime = i.investTime + p.duration * 24L * 3600 * 1000;
        // Raises the product's sold total so it agrees with the purchases added.
        p.soldAmount = p.soldAmount.add(i.amount);
        store.investments.add(i);
    }

    @Test
    public void theRankingListsTheStoredBuyersByRate() {
        Store store = server.store();
        Store.HbbProduct p = store.hbbProduct(302);
        buyer(store, p, "13700001201", 9.5);
        buyer(store, p, "13700001202", 15.25);
        buyer(store, p, "13700001203", 7.0);
        // The logged-in user has no balance, so the buy below is refused with the top-up toast and
        // adds nobody to the ranking.
        userWithBalance("13700001204", "0");
        WzbBuyActivity buy = openBuy(302);
        ((EditText) buy.findViewById(R.id.numberEt)).setText("1000");
        tap(buy, R.id.confirmTv);
        assertEquals("账户余额不足，请充值", ShadowToast.getTextOfLatestToast());

        tap(buy, R.id.wzbpaihangbang);
        WzbLeaderboardActivity board = next(buy, WzbLeaderboardActivity.class);
        LinearLayoutForListView ranks = board.findViewById(R.id.rankListView);
        // Exactly the three seeded buyers are listed.
        waitFor("the ranking", () -> ranks.getChildCount() == 3);
        // Ordered by rate, highest first (15.25, 9.50, 7.00). Each name has its middle four digits
        // masked and a rank prefix, and rates are shown with two decimals.
        assertEquals("1. 137****1202", text(ranks.getChildAt(0), R.id.nameTv));
        assertEquals("15.25%", text(ranks.getChildAt(0), R.id.profitValueTv));
        assertEquals("2. 137****1201", text(ranks.getChildAt(1), R.id.nameTv));
        assertEquals("9.50%", text(ranks.getChildAt(1), R.id.profitValueTv));
        assertEquals("3. 137****1203", text(ranks.getChildAt(2), R.id.nameTv));
        assertEquals("7.00%", text(ranks.getChildAt(2), R.id.profitValueTv));
        screenshot(board, "invests_hbb_ranking");
    }
}
