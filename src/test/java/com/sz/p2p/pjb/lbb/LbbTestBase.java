package com.sz.p2p.pjb.lbb;

import android.app.Activity;
import android.widget.ListView;

import com.sz.p2p.pjb.AppTestBase;
import com.sz.p2p.pjb.R;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import stub.server.Store;

/** What only the lbb tests share: a user with 乐券, the lists of the lbb screens. */
abstract class LbbTestBase extends AppTestBase {

    /** A user holding the 乐券 sign-up brings, logged in through the real login screen. */
    static Store.User userWithVoucher(String phone) {
        Store store = server.store();
        Store.User u = store.addUser(phone, "abc12345");
        store.grantCoupons(u, "signup");
        login(phone);
        return u;
    }

    /** A tap on the list's row for the given adapter position (headers included). */
    static void tapRow(Activity a, int listId, int position) {
        ListView list = a.findViewById(listId);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.performItemClick(null, position, position);
    }

    /** Rows of a list besides its headers and footers. */
    static int rows(Activity a, int listId) {
        return rows((ListView) a.findViewById(listId));
    }

    static final int PRODUCTS = R.id.refreshListView;
}
