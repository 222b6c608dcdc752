/*
 * Shared helpers for the product tests. openProduct opens the products tab, waits for the
 * product's row in the list, taps it and waits for the detail screen's remaining-amount text.
 * confirm types an amount on that detail screen, taps confirm and waits for the coupon confirm
 * screen to fill its account text. Tests call openProduct first and pass its result to confirm.
 */
package com.sz.p2p.pjb.products;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.NewStandardDetailsBuyActivity;
import com.sz.p2p.pjb.activity.yhq.YhqBuyActivity;
import com.sz.p2p.pjb.entity.InvestEntity;

/** What the product tests share: the products tab, the buy steps. */
abstract class ProductsTestBase extends AppTestBase {

    /** The products tab, then a tap on the product's row: the detail screen with its loaded terms. */
    static NewStandardDetailsBuyActivity openProduct(int productId) {
        MainActivity main = openTab(1, R.id.refreshListView);
        ListView list = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_INVEST).getView()
                .findViewById(R.id.refreshListView);
        // The position is first only waited on and then computed again for the click, because the
        // lambda cannot hand its result out.
        waitFor("product list", () -> position(list, productId) >= 0);
        int pos = position(list, productId);
        forgetStartedScreens();
        list.performItemClick(null, pos, list.getItemIdAtPosition(pos));
        NewStandardDetailsBuyActivity buy = next(main, NewStandardDetailsBuyActivity.class);
        TextView remain = buy.findViewById(R.id.invest_details_remainCirculationNumberTv);
        waitFor("product detail", () -> remain.getText().length() > 0);
        return buy;
    }

    /**
     * Returns the index of the first adapter item that is an InvestEntity with this id, or -1
     * while there is no adapter or no such row. For example, an id in the third row gives 2.
     */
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
        YhqBuyActivity yhq = next(buy, YhqBuyActivity.class);
        TextView account = yhq.findViewById(R.id.tv_account_money);
        // The account text counts as loaded once it no longer contains a dash.
        waitFor("confirm info", () -> !account.getText().toString().contains("-"));
        return yhq;
    }
}
