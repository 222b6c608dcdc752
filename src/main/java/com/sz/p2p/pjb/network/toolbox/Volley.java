package com.sz.p2p.pjb.network.toolbox;

import android.content.Context;

import com.sz.p2p.pjb.network.RequestQueue;

public class Volley {

    private Volley() {
    }

    /** A queue sending over HttpURLConnection; the context is not needed, there is no disk cache. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(new HurlStack());
    }
}
