// Stand-in for the Umeng social share SDK's SmsHandler (obfuscated to "d.c_2"), which no registry serves.
// A share service of the maker's: not rebuilt. No SMS app is opened.
package com.umeng.socialize.d;

public class c_2 {

    /** Adds the handler to the share SDK: nothing to add it to here. */
    public void i() {
    }
}
