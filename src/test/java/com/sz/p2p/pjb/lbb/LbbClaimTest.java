/*
 * Files a 乐保宝 claim for a seeded order that is in force. It photographs each required item through
 * a faked camera, submits, and checks that the stub storage received the exact bytes. Then the
 * order's detail must show the claim under way, and its thumbnail must open a viewer that loads
 * the uploaded red photo. The second test submits with one photo missing and expects a tip, with
 * the order's status unchanged. The proxy properties set before the tests send the storage SDK's
 * HTTP traffic to the stub server.
 */
package com.sz.p2p.pjb.lbb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sz.p2p.pjb.MainActivity;
import com.sz.p2p.pjb.R;
import com.sz.p2p.pjb.activity.image.ImageActivity;
import com.sz.p2p.pjb.activity.image.LbbApplyForActivity;
import com.sz.p2p.pjb.activity.image.LbbApplySuccessActivity;
import com.sz.p2p.pjb.activity.image.LbbListActivity;
import com.sz.p2p.pjb.activity.image.LbbOrderInfoDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.Store;

/**
 * 乐保宝 claims from the account tab: photos taken for each requirement, uploaded through the
 * storage SDK (its storage host reached through the JVM's proxy setting, which points at the
 * backend replacement), then the claim.
 */
@ConscryptMode(ConscryptMode.Mode.OFF) // the upload SDK's OkHttp 3.2 finds no trust manager on Conscrypt's socket factory
public class LbbClaimTest extends LbbTestBase {

    @BeforeClass
    public static void storageThroughProxy() {
        // Plain-HTTP clients that honour the JVM proxy properties now go through the stub server's
        // port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** An order of 手机碎屏保 in force, as joining left it. */
    private static Store.LbbOrder orderInForce(Store.User u) {
        Store store = server.store();
        Store.LbbOrder o = new Store.LbbOrder();
        o.id = store.nextId();
        o.userId = u.id;
        // The product and status values are set to what joining leaves, as the helper's own
        // comment says.
        o.productId = 1;
        o.status = 1;
        o.read = true;
        // Created an hour before the store's clock, so the order is already running.
        o.createdAt = store.now() - 3600_000;
        // Start time is truncated to whole seconds, e.g. 1,234,567 ms becomes 1,234,000.
        o.startAt = o.createdAt / 1000 * 1000;
        // One year later; 365L keeps the arithmetic in long, because 31,536,000,000 ms exceeds an
        // int.
        o.endAt = o.startAt + 365L * 24 * 3600 * 1000;
        store.lbbOrders.add(o);
        return o;
    }

    /** 我的账户 → 我的乐保宝 → the order's detail. */
    private static LbbOrderInfoDetailActivity openOrder() {
        MainActivity main = openTab(2, R.id.rl_lbb);
        tap(main, R.id.rl_lbb);
        LbbListActivity orders = next(main, LbbListActivity.class);
        // The list view may not exist until the screen has loaded, hence the null check before
        // counting rows.
        waitFor("my orders", () -> orders.findViewById(R.id.lbb_listView) != null
                && rows(orders, R.id.lbb_listView) == 1);
        tapRow(orders, R.id.lbb_listView, 1);
        LbbOrderInfoDetailActivity detail = next(orders, LbbOrderInfoDetailActivity.class);
        waitFor("order detail", () -> text(detail, R.id.tv_lbb_name).equals("手机碎屏保"));
        return detail;
    }

    private static LbbApplyForActivity openApply() {
        LbbOrderInfoDetailActivity detail = openOrder();
        tap(detail, R.id.btn_submit);
        LbbApplyForActivity apply = next(detail, LbbApplyForActivity.class);
        // The order's product asks for two photos, so the form is ready once two slots exist.
        waitFor("photo requirements", () -> photoSlots(apply).size() == 2);
        return apply;
    }

    /** The photo slots (iv_add) of the photo area, in order. */
    private static List<View> photoSlots(Activity a) {
        List<View> out = new ArrayList<>();
        ViewGroup area = a.findViewById(R.id.ll_images);
        // A missing or hidden photo area yields an empty list rather than stale slots.
        if (area != null && area.getVisibility() == View.VISIBLE) collect(area, out);
        return out;
    }

    /**
     * Depth-first over the tree, so slots come back in layout order.
     */
    private static void collect(View v, List<View> out) {
        if (v.getId() == R.id.iv_add) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A tap on the slot, then the camera writes a picture to where it was asked to. */
    private static byte[] takePhoto(Activity apply, View slot, int color) throws Exception {
        tap(slot);
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is faked: a solid 120×90 JPEG is written to the file the app asked for in
        // EXTRA_OUTPUT.
        File file = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, because the picture is already in the file.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        // The file's bytes are returned so the upload can be compared byte for byte.
        return Files.readAllBytes(file.toPath());
    }

    /** The picture on the viewer's current page, or null while it loads. */
    private static Bitmap shownImage(ImageActivity viewer) {
        ViewPager pager = viewer.findViewById(R.id.lbb_viewPager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Only the page whose left edge equals the pager's scroll offset is on screen; the
            // adjacent pages are skipped.
            if (page instanceof ImageView && ((ImageView) page).getDrawable() instanceof BitmapDrawable
                    && page.getLeft() == pager.getScrollX()) {
                return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
            }
        }
        return null;
    }

    private static boolean isRed(Bitmap b) {
        // The taken photo is 120 wide, so a width of at least 100 tells it apart from a smaller
        // image.
        if (b == null || b.getWidth() < 100) return false; // the placeholder is small
        int px = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Centre pixel strongly red with little green and blue, allowing for JPEG colour shift.
        return Color.red(px) > 200 && Color.green(px) < 60 && Color.blue(px) < 60;
    }

    @Test
    public void claimWithTwoPhotosStoresThemAndShowsItsStatus() throws Exception {
        // The camera file path needs usable external storage.
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Store.User u = server.store().addUser("13700000011", "abc12345");
        Store.LbbOrder order = orderInForce(u);
        login("13700000011");

        LbbApplyForActivity apply = openApply();
        List<View> slots = photoSlots(apply);
        byte[] first = takePhoto(apply, slots.get(0), Color.RED);
        byte[] second = takePhoto(apply, slots.get(1), Color.BLUE);
        ((EditText) apply.findViewById(R.id.et_comment)).setText("手机摔地上屏幕碎了");
        screenshot(apply, "lbb_apply_photos");

        tap(apply, R.id.btn_submit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定提交申请吗？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The form finishes only after the upload and the claim request are done.
        waitFor("claim sent", apply::isFinishing);

        // both photos came to the storage under the keys of the order's claim
        assertEquals(2, order.imageKeys.size());
        // The stub stores each upload under "storage/" plus its key, in the order the slots were
        // filled.
        assertArrayEquals(first, server.store().uploads.get("storage/" + order.imageKeys.get(0)));
        assertArrayEquals(second, server.store().uploads.get("storage/" + order.imageKeys.get(1)));
        assertEquals("手机摔地上屏幕碎了", order.remarks);

        LbbApplySuccessActivity done = next(apply, LbbApplySuccessActivity.class);
        screenshot(done, "lbb_apply_success");
        tap(done, R.id.btn_submit);

        // the order's detail now shows the claim under way, with its photos
        LbbOrderInfoDetailActivity detail = openOrder();
        waitFor("progress", () -> detail.findViewById(R.id.tv_apply_for) != null);
        assertEquals(View.GONE, detail.findViewById(R.id.btn_submit).getVisibility());
        assertNotNull(text(detail, R.id.tv_apply_for));
        assertEquals(true, text(detail, R.id.tv_apply_for).startsWith("申请资料提交成功"));
        // The first status step is coloured to show it is reached.
        assertEquals(detail.getResources().getColor(R.color.textcolor_fea429),
                ((TextView) detail.findViewById(R.id.tv_status_0)).getCurrentTextColor());
        tap(detail, R.id.btn_detail);
        // A height above zero means the expanded details have been laid out.
        waitFor("claim details shown", () -> detail.findViewById(R.id.ll_detail).getHeight() > 0);
        screenshot(detail, "lbb_order_claimed");

        // a thumbnail opens the photos, fetched from the storage
        tap(detail, R.id.iv_photo);
        ImageActivity viewer = next(detail, ImageActivity.class);
        waitFor("the first photo, as taken", () -> {
            // Each check moves the clock 250 ms so the loader delivers its batched results.
            ShadowSystemClock.advanceBy(Duration.ofMillis(250)); // the image loader batches its results
            return isRed(shownImage(viewer));
        });
        // The title shows the page as "current/total", here the first of two photos.
        assertEquals("1/2", ((TextView) viewer.findViewById(R.id.topBar_TitleTv)).getText().toString());
        screenshot(viewer, "lbb_image_viewer");
    }

    @Test
    public void claimWithoutThePhotosShowsTheTip() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        Store.User u = server.store().addUser("13700000012", "abc12345");
        Store.LbbOrder order = orderInForce(u);
        login("13700000012");

        LbbApplyForActivity apply = openApply();
        // Only one of the two required photos is taken.
        takePhoto(apply, photoSlots(apply).get(0), Color.GREEN);
        tap(apply, R.id.btn_submit);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("请先拍摄所需的照片", ((TextView) tip.findViewById(R.id.tv_message)).getText().toString());
        screenshot(apply, "lbb_apply_missing_photo");
        tip.findViewById(R.id.tv_confirm).performClick(); // 知道了
        // Status stays 1, so no claim was filed.
        assertEquals(1, order.status);
    }
}
