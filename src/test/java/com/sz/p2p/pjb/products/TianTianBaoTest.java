/*
 * Exercises 天天宝 from the account tab against the stub Store. user() creates a certified, logged-in
 * user with a card and a trade password. openMyTtb opens the holding screen, buy submits an amount
 * from there, and openRedeem reaches the redeem screen with its cards. holding() sums the user's
 * 天天宝 investments in the Store, so each test can compare the server's books with the balance and
 * the screens. The holding screen is reopened after a change so the value shown comes from a fresh
 * load.
 */
package com.sz.p2p.pjb.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.InvestSuccessActivity;
import com.sz.p2p.pjb.activity.RedeemNewActivity;
import com.sz.p2p.pjb.activity.TianTianBaoActivity;
import com.sz.p2p.pjb.activity.TtbDetailBuyActivity;
import com.sz.p2p.pjb.activity.WithDrawSuccessActivity;
import com.sz.p2p.pjb.activity.with_draw.WithDrawFeeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.server.Store;

/** 天天宝 from the account tab: my holding, buying into it, redeeming out of it. */
public class TianTianBaoTest extends AppTestBase {

    /** A certified user with this balance, a withdrawal card and a trade password (server-side setup). */
    static Store.User user(String phone, String balance) {
        Store.User u = newUser(phone, balance);
        u.realName = "张三";
        u.idNo = "110101199003071234";
        // The trade password 123456 is what the redeem test later types into its password field.
        server.store().setDealPassword(u, "123456");
        card(u, 4, "6225880212345678", null, 4001);
        login(phone);
        return u;
    }

    /** The account tab, then 天天宝: my holding loaded. */
    static TianTianBaoActivity openMyTtb() {
        MainActivity main = openTab(2, R.id.rl_ttb);
        forgetStartedScreens();
        main.findViewById(R.id.rl_ttb).performClick();
        TianTianBaoActivity ttb = next(main, TianTianBaoActivity.class);
        TextView held = ttb.findViewById(R.id.validInvestAmountTv);
        // The screen counts as loaded once the holding text is non-empty.
        waitFor("my 天天宝", () -> held.getText().length() > 0);
        return ttb;
    }

    /**
     * Adds the amounts of the user's investments whose kind is ttb and status is holding. With
     * none it returns zero, which the tests read through signum.
     */
    static BigDecimal holding(Store.User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Store.Investment i : server.store().of(server.store().investments, u)) {
            if ("ttb".equals(i.kind) && "holding".equals(i.status)) sum = sum.add(i.amount);
        }
        return sum;
    }

    /** 存入 on my 天天宝, then the amount and 确认买入. */
    static TtbDetailBuyActivity buy(TianTianBaoActivity ttb, String amount) {
        ttb.findViewById(R.id.buyTv).performClick();
        TtbDetailBuyActivity buy = next(ttb, TtbDetailBuyActivity.class);
        TextView left = buy.findViewById(R.id.leftAmountTv);
        // The amount is typed only after leftAmountTv has text, that is, after the detail has
        // loaded.
        waitFor("天天宝 detail", () -> left.getText().length() > 0);
        ((EditText) buy.findViewById(R.id.buyAmountEt)).setText(amount);
        View field = buy.findViewById(R.id.buyAmountEt);
        // the user taps the field to type: it takes the focus (Robolectric tracks the activity's focus itself)
        field.requestFocus();
        shadowOf(buy).setCurrentFocus(field);
        // buy returns right after the tap, so callers wait for the result screen or the Store
        // change themselves.
        buy.findViewById(R.id.confirmTv).performClick();
        return buy;
    }

    @Test
    public void buyingRaisesTheHoldingAndLowersTheBalance() {
        Store.User u = user("13100000201", "5000");
        TtbDetailBuyActivity buy = buy(openMyTtb(), "1000");
        screenshot(buy, "products_ttb_buy");
        waitFor("result screen", () -> shadowOf(buy).peekNextStartedActivity() != null);
        Intent result = shadowOf(buy).getNextStartedActivity();
        assertEquals(InvestSuccessActivity.class.getName(), result.getComponent().getClassName());
        // 5000 - 1000 leaves 4000 usable, and the same 1000 is now held.
        assertEquals(0, new BigDecimal("4000").compareTo(u.usable));
        assertEquals(0, new BigDecimal("1000").compareTo(holding(u)));

        TianTianBaoActivity again = openMyTtb();
        // The reopened holding screen formats the 1000 as 1,000.00.
        assertEquals("1,000.00", ((TextView) again.findViewById(R.id.validInvestAmountTv)).getText().toString());
        screenshot(again, "products_ttb_mine");
    }

    /** 取出 on my 天天宝: the redeem screen with its cards loaded. */
    static RedeemNewActivity openRedeem(TianTianBaoActivity ttb) {
        ttb.findViewById(R.id.redeemTv).performClick();
        RedeemNewActivity redeem = next(ttb, RedeemNewActivity.class);
        ListView cards = redeem.findViewById(R.id.withdraw_bankcardsListView);
        waitFor("cards", () -> cards.getAdapter().getCount() > 0);
        return redeem;
    }

    @Test
    public void redeemingReturnsTheAmountLessTheFee() {
        Store.User u = user("13100000202", "5000");
        buy(openMyTtb(), "2000");
        waitFor("bought", () -> holding(u).signum() > 0);
        // three withdrawals this month already: the next one costs the fee
        for (int i = 0; i < 3; i++) server.store().addFund(u, "提现", "withdraw", BigDecimal.ZERO, new BigDecimal("100"));
        // The balance is read after the purchase and the three recorded withdrawals, so only the
        // redemption's effect is measured.
        BigDecimal before = u.usable;

        RedeemNewActivity redeem = openRedeem(openMyTtb());
        ((EditText) redeem.findViewById(R.id.amountEt)).setText("500");
        redeem.findViewById(R.id.confirmRl).performClick();
        WithDrawFeeActivity fee = nextForResult(redeem, WithDrawFeeActivity.class);
        // Redeeming 500 after three withdrawals this month shows a fee of 2.0 元.
        assertEquals("2.0 元", ((TextView) fee.findViewById(R.id.tv_money)).getText().toString());
        fee.findViewById(R.id.rl_withdraw_fee_confirm).performClick();
        // The fee screen's result is passed back by hand with lastRequest. This is how the redeem
        // screen learns the fee was accepted and opens its password panel.
        shadowOf(redeem).receiveResult(lastRequest, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());

        assertEquals(View.VISIBLE, redeem.findViewById(R.id.rl_pwd).getVisibility());
        ((EditText) redeem.findViewById(R.id.et_pwd)).setText("123456");
        redeem.findViewById(R.id.tv_confirm).performClick();
        waitFor("redeemed", () -> redeem.isFinishing());
        screenshot(redeem, "products_redeem");

        assertEquals(0, new BigDecimal("1500").compareTo(holding(u)));
        // 500 redeemed less the 2 fee gives 498 added to usable. The holding falls from 2000 to
        // 1500.
        assertEquals(0, before.add(new BigDecimal("498")).compareTo(u.usable));
        Intent done = shadowOf(redeem).getNextStartedActivity();
        assertEquals(WithDrawSuccessActivity.class.getName(), done.getComponent().getClassName());
    }

    @Test
    public void redeemingMoreThanHeldShowsTheCodesMessage() {
        Store.User u = user("13100000203", "5000");
        buy(openMyTtb(), "300");
        waitFor("bought", () -> holding(u).signum() > 0);

        RedeemNewActivity redeem = openRedeem(openMyTtb());
        // Draining every queued for-result start leaves the queue empty, so the assertNull below
        // concerns the over-large redemption alone.
        while (shadowOf(redeem).getNextStartedActivityForResult() != null) {
            // screens started before (login's gesture offer, this one) are not what is checked
        }
        ((EditText) redeem.findViewById(R.id.amountEt)).setText("500");
        redeem.findViewById(R.id.confirmRl).performClick();
        // 500 is asked against 300 held. The toast appears, no fee screen starts, and the holding
        // stays at 300.
        assertEquals("提现金额大于可用余额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(redeem).getNextStartedActivityForResult());
        assertEquals(0, new BigDecimal("300").compareTo(holding(u)));
    }

    @Test
    public void buyingAboveTheBalanceOffersRechargeAfterRealNameCheck() {
        // This user comes from userWithBalance, not user(), so none of user()'s name, ID, card or
        // trade-password setup is done.
        userWithBalance("13100000204", "50");
        // 1000 against a balance of 50 raises the insufficient-balance dialog instead of making a
        // purchase.
        TtbDetailBuyActivity buy = buy(openMyTtb(), "1000");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(buy.getString(R.string.my_account_available_inadequate_money),
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        forgetStartedScreens();
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent certify = shadowOf(buy).getNextStartedActivity();
        assertEquals(com.sz.p2p.pjb.activity.UserInfoCertifyActivity.class.getName(), certify.getComponent().getClassName());
        // Confirming the dialog opens the certification screen with CmdType 1, and nothing is
        // added to the holding.
        assertEquals(1, certify.getIntExtra("CmdType", 0));
        assertEquals(0, holding(server.store().userByPhone("13100000204")).signum());
    }
}
