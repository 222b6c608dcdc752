/*
 * Drives the 乐保宝 screens under Robolectric against the stub server's store. Each test signs up its
 * own user by phone number, gets the sign-up 乐券 and logs in, then taps through the screens. It
 * checks both what the screens show and what the store recorded. Two helpers chain the common
 * route: openProducts reaches the loaded product list, and openPhoneProduct goes on from it to the
 * first product's loaded details. Every wait polls for loaded content before the next tap, so a
 * tap never lands on an empty list or an unfilled screen.
 */
package com.sz.p2p.pjb.lbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.LbbGetInvestsAvtivity;
import com.sz.p2p.pjb.activity.image.LbbGetTicketAvtivity;
import com.sz.p2p.pjb.activity.image.LbbListActivity;
import com.sz.p2p.pjb.activity.image.LbbMyVoucherActivity;
import com.sz.p2p.pjb.activity.image.LbbOrderDetailsActivity;
import com.sz.p2p.pjb.activity.image.LbbOrderInfoDetailActivity;
import com.sz.p2p.pjb.activity.image.LbbPinglunActivity;
import com.sz.p2p.pjb.activity.image.LbbProductDetailsActivity;
import com.sz.p2p.pjb.activity.image.LbbdingzhiActivity;
import com.sz.p2p.pjb.activity.image.LbbdingzhisuccessActivity;

import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.Store;

/** 乐保宝: joining a product with a 乐券, comments and 定制安慰, from the products tab. */
public class LbbJoinTest extends LbbTestBase {

    /** 投资理财 → 更多乐保宝 → the product list, loaded. */
    private static LbbGetInvestsAvtivity openProducts() {
        // Opening tab 1 hands back the main screen only once the 更多乐保宝 view exists, so the tap
        // that follows has a target.
        MainActivity main = openTab(1, R.id.lbbmore);
        tap(main, R.id.lbbmore);
        LbbGetInvestsAvtivity list = next(main, LbbGetInvestsAvtivity.class);
        // rows skips headers and footers, so this waits for the four products the stub store
        // serves, not for the list's header rows.
        waitFor("products", () -> rows(list, PRODUCTS) == 4);
        screenshot(list, "lbb_products");
        return list;
    }

    /** The product list's first product (手机碎屏保), its details loaded. */
    private static LbbProductDetailsActivity openPhoneProduct() {
        LbbGetInvestsAvtivity list = openProducts();
        // positions: the list's refresh header, the 定制安慰 header, then the products
        tapRow(list, PRODUCTS, 2);
        LbbProductDetailsActivity details = next(list, LbbProductDetailsActivity.class);
        // The comfort amount is filled by the details request, so seeing 300.00 shows the product
        // has loaded, not just that the screen has opened.
        waitFor("product details", () -> text(details, R.id.tv_comfort_money).equals("300.00"));
        return details;
    }

    @Test
    public void joiningWithVoucherMakesAnOrderAndUsesTheVoucher() {
        Store.User u = userWithVoucher("13700000001");
        // Of the coupons the sign-up grant gave this user, the first of type 3 is the one the
        // picker is expected to list and the order to use.
        Store.Coupon voucher = Store.first(server.store().of(server.store().coupons, u), k -> k.type == 3);

        LbbProductDetailsActivity details = openPhoneProduct();
        assertEquals("立即加入", text(details, R.id.tv_lbb_join));
        screenshot(details, "lbb_product_details");
        tap(details, R.id.tv_lbb_join);
        LbbOrderDetailsActivity confirm = next(details, LbbOrderDetailsActivity.class);
        waitFor("order to confirm", () -> text(confirm, R.id.tv_product_name).equals("手机碎屏保"));

        // 选择乐券: the picker lists the user's 乐券; the user picks it
        tap(confirm, R.id.rl_choose_coupon);
        LbbMyVoucherActivity picker = next(confirm, LbbMyVoucherActivity.class);
        waitFor("vouchers", () -> rows(picker, R.id.lq_records_listView) == 1);
        screenshot(picker, "lbb_vouchers");
        tapRow(picker, R.id.lq_records_listView, 1);
        // Tapping a row makes the picker finish itself with a result.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver that result, so the picker's code and intent are passed
        // back by hand, keyed by the intent the confirm screen started for result.
        shadowOf(confirm).receiveResult(shadowOf(confirm).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // %tF formats the expiry as year-month-day, so the coupon row must show exactly that date.
        assertEquals(String.format("%tF", voucher.expiresAt), text(confirm, R.id.tv_lbb_coupon));
        screenshot(confirm, "lbb_order_confirm");

        tap(confirm, R.id.tv_join_lbb);
        // The confirm screen finishes only after the join request succeeds, so the store checks
        // below run after the server has handled it.
        waitFor("joined", confirm::isFinishing);
        // The store's record of the voucher must now carry status 1 after the join.
        assertEquals(1, voucher.status);
        Store.LbbOrder order = server.store().of(server.store().lbbOrders, u).get(0);
        assertEquals(voucher.id, order.couponId);

        // 我的乐保宝 lists the order; its detail shows the cover
        LbbListActivity orders = next(confirm, LbbListActivity.class);
        // The list view is checked for null before rows casts and counts it, so a poll that runs
        // before the layout exists yields false instead of throwing.
        waitFor("my orders", () -> orders.findViewById(R.id.lbb_listView) != null
                && rows(orders, R.id.lbb_listView) == 1);
        assertEquals("手机碎屏保", text(orders, R.id.tv_lbb_name));
        assertEquals("已加入", text(orders, R.id.tv_lbb_status));
        // The red dot is expected to be visible while the new order is still unread.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.iv_red_dot_left).getVisibility());
        screenshot(orders, "lbb_my_orders");
        // Positions count headers, so position 1 is the first order below the single header.
        tapRow(orders, R.id.lbb_listView, 1);
        LbbOrderInfoDetailActivity detail = next(orders, LbbOrderInfoDetailActivity.class);
        waitFor("order detail", () -> text(detail, R.id.tv_lbb_name).equals("手机碎屏保"));
        assertEquals("有效期 365 天", text(detail, R.id.tv_lbb_valid_day_count));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_submit).getVisibility());
        // Opening the detail is what flips the stored order's read flag.
        assertTrue(order.read);
        screenshot(detail, "lbb_order_detail");
    }

    @Test
    public void postedCommentIsListedAndEmptyOneIsRefused() {
        // The returned user is not needed here; the call is made only for the login.
        userWithVoucher("13700000002");
        LbbProductDetailsActivity details = openPhoneProduct();
        tap(details, R.id.iv_lbb_product_comment);
        LbbPinglunActivity comments = next(details, LbbPinglunActivity.class);
        waitForToast("没有更多数据了"); // no comments yet
        // With nothing to load, the re_login_in view is expected to be visible.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.re_login_in).getVisibility());

        // Posting with the field still empty must be refused by the toast, not sent.
        tap(comments, R.id.lbb_pinglun_fabiaotv);
        waitForToast("评论内容不能为空");

        ((EditText) comments.findViewById(R.id.lbb_pinglun_ed)).setText("屏幕碎了真的给换，好评");
        tap(comments, R.id.lbb_pinglun_fabiaotv);
        waitFor("comment listed", () -> rows(comments, R.id.refreshListView) == 1);
        assertEquals("屏幕碎了真的给换，好评", text(comments, R.id.lbb_pinglun_content));
        // The author is shown as the masked phone: 13700000002 keeps its first three and last four
        // digits, with four stars between them.
        assertEquals("137****0002", text(comments, R.id.lbb_tv_name));
        screenshot(comments, "lbb_comments");
    }

    @Test
    public void customisationNeedsNameAndDescription() {
        Store.User u = userWithVoucher("13700000003");
        LbbGetInvestsAvtivity list = openProducts();
        tap(list, R.id.lbb_dingzhi_iv);
        LbbdingzhiActivity custom = next(list, LbbdingzhiActivity.class);

        tap(custom, R.id.lbb_make_more);
        // Name is checked before description: with both empty only the naming toast shows, and the
        // description toast appears only once a name is set.
        waitForToast("你的创意还没命名哦");
        ((EditText) custom.findViewById(R.id.lbb_dingzhi_name_ed)).setText("下雨忘带伞保");
        tap(custom, R.id.lbb_make_more);
        waitForToast("请填写创意描述");

        ((EditText) custom.findViewById(R.id.lbb_dingzhi_miaoshu_ed)).setText("出门没带伞遇上下雨，赔一把伞钱");
        screenshot(custom, "lbb_customise");
        tap(custom, R.id.lbb_make_more);
        // The screen finishes only once the server accepts the submission; the success screen
        // follows.
        waitFor("sent", custom::isFinishing);
        screenshot(next(custom, LbbdingzhisuccessActivity.class), "lbb_customise_done");
        // The last entry in the store's customisation list is taken as the one this test just
        // sent.
        Store.LbbCustomization sent = server.store().lbbCustomizations.get(server.store().lbbCustomizations.size() - 1);
        assertEquals(u.id, sent.userId);
        assertEquals("下雨忘带伞保", sent.name);
    }

    @Test
    public void invitingForVouchersSharesTheInvitation() {
        userWithVoucher("13700000004");
        LbbProductDetailsActivity details = openPhoneProduct();
        tap(details, R.id.tv_get_lq);
        LbbGetTicketAvtivity ticket = next(details, LbbGetTicketAvtivity.class);
        screenshot(ticket, "lbb_get_ticket");
        tap(ticket, R.id.lbb_get_ticket_inviteFriendIv);
        // Each check guards the next: a dialog must exist, be showing, and hold the SMS share row
        // before it is clicked.
        waitFor("share sheet", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.shareSmsRl) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.shareSmsRl).performClick();
        // lastShare holds what the SMS share button handed to the share service.
        String text = UMSocialService.lastShare.content;
        // The text is passed as the assertion message, so a failure shows it. The invitation must
        // end with the inviter's own phone as referral.
        assertTrue(text, text.startsWith("我在票据宝用乐券领了乐保宝") && text.endsWith("referral=13700000004"));
    }
}
