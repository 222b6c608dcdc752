package com.sz.p2p.pjb.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose getString gives "" for a missing or null key instead of throwing, so beans
 * filled from it by reflection get every field.
 */
public class SafeJsonObject extends JSONObject {

    public SafeJsonObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public String getString(String name) {
        return isNull(name) ? "" : optString(name);
    }
}
