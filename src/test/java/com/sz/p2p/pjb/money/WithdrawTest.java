/*
 * Covers withdrawal and withdrawal cards. A withdrawal goes from the amount, through the fee
 * screen when one applies, then the trade password row, to the success screen. The tests also
 * check the refusal of an oversized amount and of a wrong password, and a card bound through the
 * bank, address and branch wheel pickers and then unbound from 银行卡管理. openWithdraw fetches the
 * user's card list as that user and passes the raw answer to the screen's start method. Each test
 * ends by checking the store's balance or cards, not just the screen.
 */
package com.sz.p2p.pjb.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.BankManagerActivity;
import com.sz.p2p.pjb.activity.WithDrawAddCardNewActivity;
import com.sz.p2p.pjb.activity.WithDrawNewActivity;
import com.sz.p2p.pjb.activity.WithDrawSuccessActivity;
import com.sz.p2p.pjb.activity.with_draw.WithDrawFeeActivity;
import com.sz.p2p.pjb.custom.wheel.WheelView;
import com.sz.p2p.pjb.entity.BankCardEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

import stub.server.Store;

/** Withdrawal with its fee and trade password, and a withdrawal card bound through the pickers. */
public class WithdrawTest extends MoneyTestBase {

    @Test
    public void withdrawalLowersTheBalanceByAmountAndFee() throws Exception {
        Store store = server.store();
        Store.User u = certifiedUser("13900000201", "1300");
        // The trade password set here is the one typed into the password row later.
        store.setDealPassword(u, "135790");
        card(u, 2, "6217000010012345", "", 2001);
        // Three withdrawals this month already: the fourth costs a fee.
        for (int i = 0; i < 3; i++) {
            // Each recorded withdrawal is 100; with these three, 798.00 matches 1300 less 300, the
            // 200 asked for and a 2.00 fee.
            store.addFund(u, "提现", "withdraw", BigDecimal.ZERO, new BigDecimal("100"));
        }
        MainActivity main = openAccountTab().get();
        WithDrawNewActivity withdraw = openWithdraw(main);
        ((EditText) withdraw.findViewById(R.id.amountEt)).setText("200");
        tap(withdraw, R.id.confirmRl);

        // The fee screen is started for result, and its answer is handed back to the withdraw
        // screen by hand below.
        WithDrawFeeActivity fee = nextForResult(withdraw, WithDrawFeeActivity.class);
        // startsWith lets the fee show 2.0, 2.00 or similar.
        assertTrue(text(fee, R.id.tv_money).startsWith("2.0"));
        screenshot(fee, "money_withdraw_fee");
        tap(fee, R.id.rl_withdraw_fee_confirm);
        shadowOf(withdraw).receiveResult(lastRequest, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());

        // The password row only opens once the fee result has reached the withdraw screen.
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rl_pwd).getVisibility());
        ((EditText) withdraw.findViewById(R.id.et_pwd)).setText("135790");
        screenshot(withdraw, "money_withdraw");
        tap(withdraw, R.id.tv_confirm);
        // The screen finishes only after the server accepts the withdrawal and password.
        waitFor("withdrawn", withdraw::isFinishing);
        WithDrawSuccessActivity success = next(withdraw, WithDrawSuccessActivity.class);
        assertEquals("200元", text(success, R.id.amountTv));
        screenshot(success, "money_withdraw_success");
        // setScale(2) gives a fixed text to compare, 798 becoming 798.00.
        assertEquals("798.00", u.usable.setScale(2).toPlainString());
    }

    @Test
    public void tooLargeAmountOrWrongTradePasswordShowsTheMessage() throws Exception {
        Store.User u = certifiedUser("13900000202", "300");
        server.store().setDealPassword(u, "135790");
        card(u, 4, "6225880100998877", "", 4001);
        WithDrawNewActivity withdraw = openWithdraw(openAccountTab().get());
        EditText amount = withdraw.findViewById(R.id.amountEt);
        amount.setText("500");
        tap(withdraw, R.id.confirmRl);
        // 500 is more than the 300 balance, so the amount is refused before any fee or password
        // step.
        waitForToast("提现金额大于可用余额");

        // The same field is reused; 200 fits the balance.
        amount.setText("200");
        tap(withdraw, R.id.confirmRl);
        // No fee this month: the password row opens at once.
        waitFor("password row", () -> withdraw.findViewById(R.id.rl_pwd).getVisibility() == View.VISIBLE);
        ((EditText) withdraw.findViewById(R.id.et_pwd)).setText("000000");
        tap(withdraw, R.id.tv_confirm);
        waitForToast("交易密码错误");
        // Neither refused attempt may touch the balance.
        assertEquals("300.00", u.usable.setScale(2).toPlainString());
    }

    @Test
    public void cardAddedThroughThePickersIsListedAndCanBeUnbound() throws Exception {
        Store.User u = certifiedUser("13900000203", "0");
        server.store().setDealPassword(u, "135790");
        MainActivity main = openAccountTab().get();
        WithDrawNewActivity withdraw = openWithdraw(main);
        tap(withdraw, R.id.withdraw_addCardLl);
        WithDrawAddCardNewActivity add = next(withdraw, WithDrawAddCardNewActivity.class);
        // The bank picker is empty until the screen's private bankNames list, read by reflection,
        // is filled.
        waitFor("bank list", () -> !((List<?>) fieldOf(add, "bankNames")).isEmpty());

        tap(add, R.id.bankNameTv);
        pick(R.id.wv, "中国工商银行");
        tap(add, R.id.tv_address);
        // The area dialog has three wheels of its own, so it is taken as the latest dialog and its
        // wheels are turned one by one instead of through pick.
        android.app.Dialog area = ShadowDialog.getLatestDialog();
        // Wheels are turned in order province, city, district; confirming writes the three names
        // joined by hyphens into the address field.
        turn((WheelView) area.findViewById(R.id.wv_address_province), "上海");
        turn((WheelView) area.findViewById(R.id.wv_address_city), "上海市");
        turn((WheelView) area.findViewById(R.id.wv_address_area), "黄浦区");
        area.findViewById(R.id.confirmTv).performClick();
        assertEquals("上海-上海市-黄浦区", text(add, R.id.tv_address));
        // The branch list is loaded for the chosen bank and address, so it is awaited before the
        // branch picker opens.
        waitFor("branch list", () -> !((List<?>) fieldOf(add, "branchNames")).isEmpty());
        tap(add, R.id.tv_bank);
        pick(R.id.wv, "中国工商银行上海市分行营业部");
        ((EditText) add.findViewById(R.id.bankCardNoEt)).setText("6222021001122334");
        screenshot(add, "money_withdraw_add_card");
        tap(add, R.id.confirmRl);
        waitFor("card bound", add::isFinishing);

        ListView cards = withdraw.findViewById(R.id.withdraw_bankcardsListView);
        // After binding, the withdraw screen's own card list must show the new card.
        waitFor("card on the withdraw screen", () -> cards.getAdapter().getCount() == 1);
        BankCardEntity card = (BankCardEntity) cards.getAdapter().getItem(0);
        assertEquals("中国工商银行上海市分行营业部", card.getBranchBankName());

        // Unbinding from 银行卡管理 on the account tab.
        tap(main, R.id.rl_bankCard);
        BankManagerActivity manager = next(main, BankManagerActivity.class);
        ListView managed = manager.findViewById(R.id.bankCardsLv);
        waitFor("card listed", () -> managed.getAdapter().getCount() == 1);
        screenshot(manager, "money_bank_manager");
        // The long click listener is called directly with the first child at position 0, which
        // opens the password row for unbinding.
        managed.getOnItemLongClickListener().onItemLongClick(managed, managed.getChildAt(0), 0, 0);
        ((EditText) manager.findViewById(R.id.et_pwd)).setText("135790");
        tap(manager, R.id.tv_confirm);
        waitForToast("解绑成功");
        waitFor("list emptied", () -> managed.getAdapter().getCount() == 0);
        // Unbinding must remove the card from the store, not just from the list.
        assertTrue(server.store().of(server.store().bankCards, u).isEmpty());
    }

    /** The withdraw screen, opened with the user's card list as its start method takes it. */
    private static WithDrawNewActivity openWithdraw(Activity from) throws Exception {
        // The card list is fetched as the logged-in user and handed to start as a string; the
        // screen then opens from the given activity.
        WithDrawNewActivity.start(from, userHttp("GET", "bankcard/v1/listAll", null));
        return next(from, WithDrawNewActivity.class);
    }
}
