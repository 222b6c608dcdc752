// Stand-in for the Umeng social share SDK's UMServiceFactory (obfuscated to "a_2"), which no registry serves.
// A share service of the maker's: not rebuilt.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private static final Map<String, UMSocialService> SERVICES = new HashMap<String, UMSocialService>();

    /** The share service for a descriptor: one per descriptor, kept for the process. */
    public static synchronized UMSocialService a(String descriptor) {
        UMSocialService service = SERVICES.get(descriptor);
        if (service == null) {
            service = new UMSocialService(descriptor);
            SERVICES.put(descriptor, service);
        }
        return service;
    }
}
