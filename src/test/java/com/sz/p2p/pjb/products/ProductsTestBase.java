package com.sz.p2p.pjb.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.InvestSuccessActivity;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.entity.InvestEntity;

import org.robolectric.Robolectric;

import java.math.BigDecimal;

import stub.server.Store;

/** What the product tests share: a user with money, the products tab, the buy steps. */
abstract class ProductsTestBase extends AppTestBase {


    /** Logs in a new user holding this balance (given through the server's store). */
    static Store.User userWithBalance(String phone, String balance) {
        loginAs(phone, "abc12345");
        Store.User u = server.store().userByPhone(phone);
        u.usable = new BigDecimal(balance);
        return u;
    }

    /** The products tab, then a tap on the product's row: the detail screen with its loaded terms. */
    static NewStandardDetailsBuyActivity openProduct(int productId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_INVEST).getView()
                .findViewById(R.id.refreshListView);
        waitFor("product list", () -> position(list, productId) >= 0);
        int pos = position(list, productId);
        drainStarted(main);
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewStandardDetailsBuyActivity.class.getName(), detail.getComponent().getClassName());
        NewStandardDetailsBuyActivity buy = Robolectric.buildActivity(NewStandardDetailsBuyActivity.class, detail).setup().get();
        TextView remain = buy.findViewById(R.id.invest_details_remainCirculationNumberTv);
        waitFor("product detail", () -> remain.getText().length() > 0);
        return buy;
    }

    private static int position(ListView list, int productId) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            Object item = a.getItem(i);
            if (item instanceof InvestEntity && ((InvestEntity) item).getId() == productId) return i;
        }
        return -1;
    }

    /** Types the amount, taps 立即购买 and opens the confirm screen with its answer loaded. */
    static YhqBuyActivity confirm(NewStandardDetailsBuyActivity buy, String amount) {
        ((EditText) buy.findViewById(R.id.invest_details_buyAmountEt)).setText(amount);
        buy.findViewById(R.id.invest_details_confirmTv).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(YhqBuyActivity.class.getName(), next.getComponent().getClassName());
        YhqBuyActivity yhq = Robolectric.buildActivity(YhqBuyActivity.class, next).setup().get();
        TextView account = yhq.findViewById(R.id.tv_account_money);
        waitFor("confirm info", () -> !account.getText().toString().contains("-"));
        return yhq;
    }

    /** Forgets the screens started so far (login's gesture offer and the like). */
    static void drainStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static InvestSuccessActivity success(Activity from) {
        Intent result = shadowOf(from).getNextStartedActivity();
        assertNotNull("no result screen", result);
        assertEquals(InvestSuccessActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(InvestSuccessActivity.class, result).setup().get();
    }
}
