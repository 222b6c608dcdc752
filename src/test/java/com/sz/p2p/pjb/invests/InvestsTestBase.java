package com.sz.p2p.pjb.invests;

import android.widget.ListView;

import com.sz.p2p.pjb.AppTestBase;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.Predicate;

import stub.server.Store;

/** What only the 玩赚宝 and my-investment tests share: picking a row by its item, the user's purchases. */
abstract class InvestsTestBase extends AppTestBase {

    /** Waits for a row of the list whose item matches, then taps it. */
    @SuppressWarnings("unchecked")
    static <T> T tapRow(ListView list, Class<T> type, Predicate<T> which) {
        int[] found = {-1};
        waitFor("a row in the list", () -> {
            for (int i = 0; i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (type.isInstance(item) && which.test((T) item)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        list.performItemClick(null, found[0], found[0]);
        return (T) list.getItemAtPosition(found[0]);
    }

    /** The user's stored purchases of one kind, newest last. */
    static java.util.List<Store.Investment> investments(Store.User u, String kind) {
        java.util.List<Store.Investment> out = new java.util.ArrayList<>();
        for (Store.Investment i : server.store().of(server.store().investments, u)) {
            if (kind.equals(i.kind)) out.add(i);
        }
        return out;
    }
}
