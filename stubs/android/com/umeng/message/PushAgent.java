// Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no registry serves.
// A sign-in/push service of the maker's: not rebuilt. Turning push on does nothing here.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Registers the device for push messages: nothing to register with here. */
    public void enable() {
    }

    /** Reports the app start to the push service: nothing to report to here. */
    public void onAppStart() {
    }
}
