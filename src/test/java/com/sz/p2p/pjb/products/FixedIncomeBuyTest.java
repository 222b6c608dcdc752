/*
 * Checks buying a 票票宝 product end to end. openProduct and confirm from ProductsTestBase reach the
 * coupon confirm screen, and btn_sure submits the order. The test then reads the Store to see how
 * the balance, the sold amount, the coupons and the investments changed. The failing cases stop
 * earlier: on the confirm screen when the amount exceeds the balance, and on the detail screen
 * when the amount is empty or zero. In both, no next screen may start.
 */
package com.sz.p2p.pjb.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.InvestSuccessActivity;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.server.Store;

/** Buying a 票票宝 product from the products tab: detail, confirm with or without a coupon, result. */
public class FixedIncomeBuyTest extends ProductsTestBase {

    @Test
    public void buyWithCoupon() {
        Store.User u = userWithBalance("13100000101", "20000");
        server.store().grantCoupons(u, "signup");
        Store.FixedProduct p = server.store().fixedProduct(202);
        // The sold amount is captured before the purchase so the check below can require it to
        // grow by exactly the 5000 bought.
        BigDecimal soldBefore = p.soldAmount;

        NewStandardDetailsBuyActivity buy = openProduct(202);
        screenshot(buy, "products_ppb_detail");
        YhqBuyActivity yhq = confirm(buy, "5000");
        ListView coupons = yhq.findViewById(R.id.yhq_records_listView);
        waitFor("coupons", () -> coupons.getAdapter().getCount() > 2);
        screenshot(yhq, "products_yhq_buy");
        yhq.findViewById(R.id.btn_sure).performClick();
        waitFor("purchase", () -> yhq.isFinishing());

        // 20000 - 5000 leaves 15000: the full amount leaves the balance even though a coupon is
        // applied.
        assertEquals(0, new BigDecimal("15000").compareTo(u.usable));
        assertEquals(0, soldBefore.add(new BigDecimal("5000")).compareTo(p.soldAmount));
        Store.Coupon used = null;
        for (Store.Coupon k : server.store().of(server.store().coupons, u)) {
            // Status 1 marks a used coupon. If several matched, the last one in Store order would
            // be kept.
            if (k.status == 1) used = k;
        }
        assertNotNull("the preselected coupon is used", used);
        assertEquals(0, new BigDecimal("50").compareTo(used.amount));

        InvestSuccessActivity done = next(yhq, InvestSuccessActivity.class);
        // The success screen shows the amount with a thousands separator, so 5000 appears as
        // 5,000.
        assertTrue(((TextView) done.findViewById(R.id.invest_successTv)).getText().toString().contains("5,000"));
        screenshot(done, "products_invest_success");
    }

    @Test
    public void buyWithoutCoupon() {
        Store.User u = userWithBalance("13100000102", "3000");
        YhqBuyActivity yhq = confirm(openProduct(201), "1000");
        yhq.findViewById(R.id.btn_sure).performClick();
        waitFor("purchase", () -> yhq.isFinishing());

        // 3000 - 1000 = 2000, and exactly one investment is recorded for the user.
        assertEquals(0, new BigDecimal("2000").compareTo(u.usable));
        assertEquals(1, server.store().of(server.store().investments, u).size());
        next(yhq, InvestSuccessActivity.class);
    }

    @Test
    public void amountAboveBalanceShowsTheTip() {
        Store.User u = userWithBalance("13100000103", "500");
        YhqBuyActivity yhq = confirm(openProduct(201), "1000");
        forgetStartedScreens();
        yhq.findViewById(R.id.btn_sure).performClick();

        assertEquals(yhq.getString(R.string.yhq_tips_buy_ttb), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(yhq).getNextStartedActivity());
        // 1000 is asked against a 500 balance. The tip toast shows, nothing starts, and the
        // balance stays at 500.
        assertEquals(0, new BigDecimal("500").compareTo(u.usable));
    }

    @Test
    public void emptyOrZeroAmountShowsTheCodesMessage() {
        userWithBalance("13100000104", "500");
        NewStandardDetailsBuyActivity buy = openProduct(201);
        forgetStartedScreens();
        buy.findViewById(R.id.invest_details_confirmTv).performClick();
        // With the amount field untouched, the first tap shows the empty-amount prompt.
        assertEquals(buy.getString(R.string.prompt_investdetail_input_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) buy.findViewById(R.id.invest_details_buyAmountEt)).setText("0");
        buy.findViewById(R.id.invest_details_confirmTv).performClick();
        // A typed 0 gets a separate prompt, and neither tap starts the confirm screen.
        assertEquals(buy.getString(R.string.prompt_investdetail_input_amount2), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(buy).getNextStartedActivity());
    }
}
