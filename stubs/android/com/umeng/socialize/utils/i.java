// Stand-in for the Umeng social share SDK's log switch (com.umeng.socialize.utils.Log, obfuscated to "i"),
// which no registry serves. A share service of the maker's: not rebuilt.
package com.umeng.socialize.utils;

public class i {

    /** Whether the share SDK writes its log. */
    public static boolean a;
}
