// Stand-in for the Umeng social share SDK's SocializeListeners, which no registry serves.
// A share service of the maker's: not rebuilt. Only the post listener, under the names the app overrides.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.az;
import com.umeng.socialize.bean.q;

public class SocializeListeners {

    public interface SnsPostListener {

        /** The post starts. */
        void a();

        /** The post ended: 200 when it went out, -101 when the platform is not authorised. */
        void a(q platform, int statusCode, az entity);
    }
}
