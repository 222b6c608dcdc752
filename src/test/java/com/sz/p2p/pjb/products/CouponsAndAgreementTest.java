/*
 * Drives the app's screens under Robolectric against the stub server's Store to check three
 * product rules. The newcomer product opened from a deep link accepts an order only while the user
 * has no investment. The account tab's coupon list shows as many rows as the Store holds for the
 * user. The 天天宝 agreement screen renders text from the server that includes the logged-in user's
 * phone. Store state is changed directly between taps to switch what the server answers.
 */
package com.sz.p2p.pjb.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.account.DeepLinkRouter;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.ProtocolShowActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;

import stub.server.Store;

/** The newcomer product's first-investment rule, my coupons, the 天天宝 agreement. */
public class CouponsAndAgreementTest extends ProductsTestBase {

    /** The products tab's newcomer banner link, followed as the banner tap does. */
    static NewStandardDetailsBuyActivity openNewcomerProduct() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        forgetStartedScreens();
        // The link names the newcomer detail page and borrow id 101. The router's remaining
        // arguments are an empty string and two zeros, and the screen it starts is then picked up
        // with next.
        new DeepLinkRouter().route(main, server.root() + "app/redirect?page=ppb_firstInvest_detail&lastBorrowId=101", "", 0, 0);
        NewStandardDetailsBuyActivity buy = next(main, NewStandardDetailsBuyActivity.class);
        // The detail counts as loaded once new_standard_tv has any text. Returning earlier would
        // let a test tap confirm before the detail arrives.
        waitFor("newcomer detail",
                () -> ((android.widget.TextView) buy.findViewById(R.id.new_standard_tv)).getText().length() > 0);
        return buy;
    }

    @Test
    public void newcomerProductIsForTheFirstInvestmentOnly() {
        Store.User u = userWithBalance("13900000301", "5000");
        // With a balance of 5000 and no investments in the Store, the 1000 order passes the
        // first-investment check and opens the coupon confirm screen.
        NewStandardDetailsBuyActivity buy = openNewcomerProduct();
        ((EditText) buy.findViewById(R.id.invest_details_buyAmountEt)).setText("1000");
        buy.findViewById(R.id.invest_details_confirmTv).performClick();
        waitFor("first-investment check", () -> shadowOf(buy).peekNextStartedActivity() != null);
        // getNextStartedActivity takes this intent off the queue, so it cannot be mistaken for a
        // result of the second tap.
        assertEquals(YhqBuyActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());

        // once the user has invested, the newcomer product is refused with the code's message
        Store.Investment earlier = new Store.Investment();
        earlier.id = server.store().nextId();
        earlier.userId = u.id;
        earlier.kind = "ppb";
        earlier.productId = 201;
        earlier.amount = new BigDecimal("100");
        // Adding an earlier ppb investment straight to the Store makes the user a returning
        // investor without another purchase. The amount field still holds 1000 for the repeated
        // tap.
        server.store().investments.add(earlier);
        buy.findViewById(R.id.invest_details_confirmTv).performClick();
        waitForToast("本产品仅限首投用户购买");
        screenshot(buy, "products_xsb_detail");
    }

    @Test
    public void myCouponsAreListedByStatus() {
        Store.User u = userWithBalance("13900000302", "0");
        server.store().grantCoupons(u, "signup");
        MainActivity main = openTab(2, R.id.rl_yhq);
        forgetStartedScreens();
        main.findViewById(R.id.rl_yhq).performClick();
        YhqListActivity list = next(main, YhqListActivity.class);
        // The expected row count is every coupon the Store holds for this user, read after the
        // signup grant. Waiting on it also covers the adapter not yet being set.
        int usable = server.store().of(server.store().coupons, u).size();
        waitFor("usable coupons", () -> {
            ListView lv = list.findViewById(R.id.yhq_listView);
            return lv != null && lv.getAdapter() != null && rows(lv) == usable;
        });
        screenshot(list, "products_yhq_list");
        // btn_yhq_gq switches the list's status filter. The test checks only that the button
        // becomes selected.
        list.findViewById(R.id.btn_yhq_gq).performClick();
        assertTrue(list.findViewById(R.id.btn_yhq_gq).isSelected());
    }

    @Test
    public void ttbAgreementShowsTheServersText() {
        userWithBalance("13900000303", "0");
        // The 天天宝 detail screen is built directly with the extra Id set to 1, not reached through
        // the tabs.
        TtbDetailBuyActivity ttb = Robolectric.buildActivity(TtbDetailBuyActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TtbDetailBuyActivity.class).putExtra("Id", 1))
                .setup().get();
        forgetStartedScreens();
        ttb.findViewById(R.id.ttbProtocolTv).performClick();
        ProtocolShowActivity protocol = next(ttb, ProtocolShowActivity.class);
        WebView web = protocol.findViewById(R.id.webView);
        waitFor("agreement", () -> shadowOf(web).getLastLoadData() != null);
        assertTrue(shadowOf(web).getLastLoadData().data.contains("天天宝服务协议"));
        // The phone number the user was created with must appear in the agreement text, so the
        // text is filled in for the logged-in user.
        assertTrue(shadowOf(web).getLastLoadData().data.contains("13900000303"));
    }
}
