// Part of the backend replacement (stubs/server): what the three main tabs need besides FrontApi and UserApi.
package stub.server;

import static stub.server.ApiServer.ok;

/** coupon/v1/getUnusedCouponsCount: the 优惠券 count on the 我的账户 tab. */
final class StartApi {

    private StartApi() {
    }

    static void register(ApiServer s) {
        // The user's coupons of every kind that are neither used nor expired.
        s.post("coupon/v1/getUnusedCouponsCount", c -> {
            Store.User u = c.user();
            long now = c.store.now();
            int count = 0;
            for (Store.Coupon k : c.store.of(c.store.coupons, u)) {
                if (k.status == 0 && k.expiresAt > now) count++;
            }
            return ok(count);
        });
    }
}
