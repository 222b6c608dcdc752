package com.sz.p2p.pjb;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric host setting (robolectric.properties "shadows"): TabHost and TabHost.TabSpec run their
 * own code instead of Robolectric's built-in ShadowTabHost stand-in, which keeps the tab indicators
 * out of the TabWidget, so MainActivity's tab bar shows and its tabs can be tapped as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The same for TabHost.TabSpec, whose indicators then become real views in the TabWidget. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
