/*
 * Covers recharge from the account tab: binding a first card, rejecting bad amounts, and paid and
 * unpaid payments through the bank's web page. A payment runs through the helpers in order.
 * payOnBankPage submits the amount and gets the web view screen. payNum pulls the order number out
 * of the HTML loaded into it. http fetches the gateway page the bank would show. backToApp follows
 * that page's return link through the web view's client and closes both screens. confirmBySms then
 * starts the SMS step directly with that number. Only the POST to the notify endpoint marks the
 * order paid, so the unpaid test skips it and expects a refusal and an unchanged balance.
 */
package com.sz.p2p.pjb.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.RechargeActivity;
import com.sz.p2p.pjb.activity.RechargeAddCardActivity;
import com.sz.p2p.pjb.activity.RechargeStepTwoActivity;
import com.sz.p2p.pjb.activity.RechargeSuccessActivity;
import com.sz.p2p.pjb.activity.RechargeWebViewActivity;
import com.sz.p2p.pjb.entity.BankCardEntity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.Store;

/** Recharge from the account tab: card binding, the bank's payment page, the SMS confirmation. */
public class RechargeTest extends MoneyTestBase {

    @Test
    public void addingACardListsIt() throws Exception {
        // A balance of 0 and no card, so the recharge tap leads to card binding rather than the
        // recharge screen.
        certifiedUser("13900000101", "0");
        MainActivity main = openAccountTab().get();
        tap(main, R.id.Tv_recharge);
        // No card yet: the binding screen opens.
        RechargeAddCardActivity add = next(main, RechargeAddCardActivity.class);
        // bankNames is a private list of the screen filled by a request, read by reflection; the
        // picker has nothing to turn to until it is filled.
        waitFor("bank list", () -> !((List<?>) fieldOf(add, "bankNames")).isEmpty());
        tap(add, R.id.bankNameTv);
        // pick turns the latest dialog's wheel to the item with this text and presses its confirm
        // button.
        pick(R.id.wv, "招商银行");
        ((EditText) add.findViewById(R.id.bankCardNoEt)).setText("6225880112345678");
        ((EditText) add.findViewById(R.id.bankCardPhoneEt)).setText("13900000101");
        screenshot(add, "money_recharge_add_card");
        tap(add, R.id.confirmRl);
        // The binding screen finishes only after the server accepts the card, and the recharge
        // screen opens in its place.
        waitFor("card bound", add::isFinishing);

        RechargeActivity recharge = next(add, RechargeActivity.class);
        ListView cards = recharge.findViewById(R.id.recharge_bankcardsListView);
        // The adapter counts only cards, so exactly one entry means the bound card alone.
        waitFor("card list", () -> cards.getAdapter().getCount() == 1);
        BankCardEntity card = (BankCardEntity) cards.getAdapter().getItem(0);
        assertEquals("招商银行", card.getBank_name());
        assertEquals("6225880112345678", card.getCardNo());
        screenshot(recharge, "money_recharge");
    }

    @Test
    public void emptyOrTooSmallAmountShowsTheMessage() throws Exception {
        Store.User u = certifiedUser("13900000102", "0");
        card(u, 1, "6222020200112201", "13900000102", 0);
        RechargeActivity recharge = openRecharge(openAccountTab().get());
        tap(recharge, R.id.confirmRl);
        // First the empty field gets its message, then 0 gets a different one, so both checks run
        // in this order.
        waitForToast("金额输入有误");
        ((EditText) recharge.findViewById(R.id.recharge_amountEt)).setText("0");
        tap(recharge, R.id.confirmRl);
        waitForToast("金额需大于0");
        // Neither rejected attempt may create a payment record on the server.
        assertTrue(server.store().of(server.store().payments, u).isEmpty());
    }

    @Test
    public void paidRechargeRaisesTheBalance() throws Exception {
        Store.User u = certifiedUser("13900000103", "0");
        card(u, 1, "6222020200112202", "13900000103", 0);
        ActivityController<MainActivity> main = openAccountTab();
        RechargeActivity recharge = openRecharge(main.get());
        RechargeWebViewActivity bank = payOnBankPage(recharge, "500");
        // The order number is read from the page the app loaded, not from the store, so the app
        // and the gateway must agree on it.
        String payNum = payNum(bank);
        String page = http("GET", "pay/v1/gateway/" + payNum, null);
        // Before the bank's notice the gateway page still says 未支付.
        assertTrue(page, page.contains("未支付"));
        // The bank's notice: only now is the order paid.
        http("POST", "pay/v1/notify", "{\"payNum\":\"" + payNum + "\",\"bankKey\":\"pjb_bank\"}");
        backToApp(recharge, bank, page);

        // Pausing and resuming the main screen makes the account tab request its amounts again,
        // which the wait below depends on.
        main.pause().resume();
        waitFor("new balance on the account tab", () -> text(main.get(), R.id.tv_collected).contains("500"));
        screenshot(main.get(), "money_account_after_recharge");

        RechargeSuccessActivity success = confirmBySms(payNum, "13900000103", RechargeSuccessActivity.class);
        assertTrue(text(success, R.id.tv_usableMoney).startsWith("500"));
        screenshot(success, "money_recharge_success");
        // setScale(2) turns 500 into 500.00 for a fixed comparison; it would throw if the stored
        // value had more than two nonzero decimals.
        assertEquals("500.00", u.usable.setScale(2).toPlainString());
    }

    @Test
    public void unpaidRechargeLeavesTheBalance() throws Exception {
        Store.User u = certifiedUser("13900000104", "0");
        // No notify is posted in this test, so the order stays unpaid at the gateway.
        card(u, 4, "6225880100112203", "13900000104", 0);
        ActivityController<MainActivity> main = openAccountTab();
        RechargeActivity recharge = openRecharge(main.get());
        RechargeWebViewActivity bank = payOnBankPage(recharge, "300");
        String payNum = payNum(bank);
        String page = http("GET", "pay/v1/gateway/" + payNum, null);
        screenshot(bank, "money_recharge_bank_page");
        backToApp(recharge, bank, page);

        main.pause().resume();
        waitFor("account tab reloaded", () -> text(main.get(), R.id.tv_collected).contains("0.00"));
        // Passing null returns right after the confirm tap; no next screen is expected, only the
        // toast.
        confirmBySms(payNum, "13900000104", null);
        waitForToast("银行尚未确认支付，充值未完成");
        // signum is 0 for zero at any scale, so 0 and 0.00 both pass.
        assertEquals(0, u.usable.signum());
    }

    // ---------------------------------------------------------------------------------------

    private static RechargeActivity openRecharge(MainActivity main) {
        tap(main, R.id.Tv_recharge);
        RechargeActivity recharge = next(main, RechargeActivity.class);
        ListView cards = recharge.findViewById(R.id.recharge_bankcardsListView);
        // At least one card is needed here; with none, the binding screen opens instead.
        waitFor("cards", () -> cards.getAdapter().getCount() > 0);
        return recharge;
    }

    /** Types the amount, confirms, and opens the bank's page the app is sent to. */
    private static RechargeWebViewActivity payOnBankPage(RechargeActivity recharge, String amount) {
        ((EditText) recharge.findViewById(R.id.recharge_amountEt)).setText(amount);
        tap(recharge, R.id.confirmRl);
        // The web view screen is started for result, and backToApp later hands its result back to
        // the recharge screen.
        return nextForResult(recharge, RechargeWebViewActivity.class);
    }

    private static String payNum(RechargeWebViewActivity bank) {
        WebView web = bank.findViewById(R.id.webView);
        // The page reaches the web view as loaded data, not as a URL, so the order number is taken
        // from that HTML.
        String html = shadowOf(web).getLastLoadData().data;
        // The captured group is the run of word characters after the gateway path, which is the
        // order number.
        Matcher m = Pattern.compile("pay/v1/gateway/(\\w+)").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    /** The user taps 返回商户 on the bank's page: the web view closes and so does the recharge screen. */
    private static void backToApp(RechargeActivity recharge, RechargeWebViewActivity bank, String page) {
        // The return link is the anchor whose href contains rechargeSyncBack; its query string is
        // still HTML-escaped.
        Matcher m = Pattern.compile("href=\"([^\"]*rechargeSyncBack[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        WebView web = bank.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        // The &amp; entities are turned back into & before the URL goes to the client, as a
        // browser would do.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, m.group(1).replace("&amp;", "&"));
        // Full progress is reported to the chrome client as well; only after both calls must the
        // web view screen be finishing with RESULT_OK.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(bank.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
        // The result is handed over by hand with the stored request code, and the recharge screen
        // must then finish too.
        shadowOf(recharge).receiveResult(lastRequest, Activity.RESULT_OK, null);
        assertTrue(recharge.isFinishing());
    }

    /** The SMS confirmation of the order; returns the screen it leads to when one is expected. */
    private static <T extends Activity> T confirmBySms(String payNum, String phone, Class<T> then) {
        // The SMS step is started directly with payNum and phoneNum extras, the two values it
        // reads to confirm an order.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RechargeStepTwoActivity.class);
        intent.putExtra("payNum", payNum);
        intent.putExtra("phoneNum", phone);
        RechargeStepTwoActivity step = startFrom(intent, RechargeStepTwoActivity.class);
        // The prompt names the phone once the code request has gone out, so the code read below
        // exists by then.
        waitFor("SMS code", () -> text(step, R.id.promptTv).contains(phone));
        ((EditText) step.findViewById(R.id.phoneCodeEt)).setText(server.lastSmsCode(phone));
        tap(step, R.id.confirmRl);
        if (then == null) {
            return null;
        }
        // When a next screen is expected, it is the one the confirm tap started.
        return next(step, then);
    }
}
