/*
 * Carries an integer type tag plus optional int and string values stored by key in an Android
 * Bundle. The Bundle is created by the first put call. Until then each getter returns the caller's
 * default, so a holder built with only a type reads as empty and allocates nothing.
 */
package com.sz.p2p.pjb.event;

import android.os.Bundle;

public class BundleHolder {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * 传递的保存参数
     */
    private Bundle extras;
    public int type;

    public BundleHolder(int type) {
        this.type = type;
    }

    public void putInt(String key, int value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(key, value);
    }

    public int getInt(String key, int defaultValue) {
        if (extras != null) {
            return extras.getInt(key, defaultValue);
        }
        return defaultValue;
    }
    
    public void putString(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putString(key, value);
    }

    public String getString(String key, String defaultValue) {
        if (extras != null) {
            return extras.getString(key, defaultValue);
        }
        return defaultValue;
    }
}
