/*
 * Checks the account tab's investment screens against a 票票宝 purchase made straight through the
 * HTTP API, and the empty states for a user who has bought nothing. For the purchase it follows
 * the list row into the detail, the fund records (all kinds, then only investments) and the
 * statistics. Each screen is compared with the stored investment. Screens are opened from the same
 * MainActivity one after another, each found with next.
 */
package com.sz.p2p.pjb.invests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.FinanceStatisticsActivity;
import com.sz.p2p.pjb.activity.InvestRecordsActivity;
import com.sz.p2p.pjb.activity.MyInvestDetailActivity;
import com.sz.p2p.pjb.activity.PpbInvestsActivity;
import com.sz.p2p.pjb.activity.WzbInvestsActivity;
import com.sz.p2p.pjb.entity.InvestDetailsRecordEntity;
import com.sz.p2p.pjb.entity.InvestRecordEntity;
import com.sz.p2p.pjb.entity.InvestSucessEntity;

import org.junit.Test;

import stub.server.ApiServer;
import stub.server.Store;

/** My investments from the account tab: the 票票宝 lists and detail, the fund records, the statistics. */
public class MyInvestsTest extends InvestsTestBase {

    @Test
    public void aPurchaseShowsInTheListsDetailRecordsAndStatistics() throws Exception {
        Store.User u = userWithBalance("13700001301", "3000");
        // Buys product 201 through the API as the logged-in user. The response body is both the
        // condition and the failure message, so a failed buy shows the server's reply.
        String bought = userHttp("POST", "fixIncome/v1.1/financeInvest", "{\"id\":\"201\",\"amount\":\"1000\",\"couponId\":\"-1\"}");
        assertTrue(bought, bought.contains("投资成功"));
        Store.Investment inv = investments(u, "ppb").get(0);

        MainActivity main = openTab(2, R.id.rl_ppb);
        tap(main, R.id.rl_ppb);
        PpbInvestsActivity ppb = next(main, PpbInvestsActivity.class);
        ListView list = ppb.findViewById(R.id.invest_records_successListView);
        waitFor("my 票票宝", () -> rows(list) == 1);
        screenshot(ppb, "invests_ppb_list");
        InvestSucessEntity row = tapRow(list, InvestSucessEntity.class, e -> e.getBorrowID() == 201);
        // The row shows the amount's integer part as text, e.g. "1000" for an amount of 1000.
        assertEquals(String.valueOf(inv.amount.intValue()), row.getInvestAmount());

        MyInvestDetailActivity detail = next(ppb, MyInvestDetailActivity.class);
        ListView records = detail.findViewById(R.id.recordsListView);
        waitFor("invest records", () -> records.getCount() == 1);
        assertEquals(ApiServer.money(inv.amount), ((InvestDetailsRecordEntity) records.getItemAtPosition(0)).getAmount());
        // Plain string concatenation of the double, so a rate of 8.0 must appear as "8.0%".
        assertEquals(inv.rate + "%", text(detail, R.id.annualRateTv));
        screenshot(detail, "invests_ppb_detail");

        tap(main, R.id.tv_available);
        InvestRecordsActivity fund = next(main, InvestRecordsActivity.class);
        ListView moves = fund.findViewById(R.id.activity_invest_recordsLV);
        waitFor("fund records", () -> rows(moves) == 2);
        // The first data row sits after any header views, so its position is the header count.
        InvestRecordEntity newest = (InvestRecordEntity) moves.getItemAtPosition(moves.getHeaderViewsCount());
        assertEquals("投资", newest.getFundMode());
        assertEquals(inv.amount.doubleValue(), newest.getSpending(), 0.001);
        screenshot(fund, "invests_records");
        // Tapping the title opens the list of record kinds.
        tap(fund, R.id.topBar_TitleTv);
        ListView kinds = fund.findViewById(R.id.lv_full);
        // Builds the fifth kind's row (position 4) from the adapter and taps its text, which
        // applies that kind as the filter.
        View investKind = kinds.getAdapter().getView(4, null, kinds);
        tap(investKind.findViewById(R.id.tv_item));
        waitFor("invest records only", () -> rows(moves) == 1);

        tap(main, R.id.tv_total);
        FinanceStatisticsActivity stats = next(main, FinanceStatisticsActivity.class);
        // Statistics show the total with thousands grouping and two decimals, e.g. "1,000.00".
        waitFor("statistics", () -> text(stats, R.id.finance_statistics_totalInvestTv).equals("1,000.00"));
        screenshot(stats, "invests_statistics");
    }

    @Test
    public void anEmptyAccountShowsTheEmptyState() {
        userWithBalance("13700001401", "0");
        MainActivity main = openTab(2, R.id.rl_ppb);
        tap(main, R.id.rl_ppb);
        PpbInvestsActivity ppb = next(main, PpbInvestsActivity.class);
        // With no purchases the 票票宝 screen shows its no-data layout and text instead of a list.
        waitFor("empty 票票宝", () -> ppb.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("您还没有购买定期理财产品", text(ppb, R.id.no_dataTv));
        screenshot(ppb, "invests_ppb_empty");

        tap(main, R.id.rl_wzb);
        WzbInvestsActivity wzb = next(main, WzbInvestsActivity.class);
        waitFor("empty 玩赚宝", () -> wzb.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("手气好不好，试试就知道！", text(wzb, R.id.no_dataTv));
    }
}
