// Stand-in for the fork com.facebook.shopee.react's com.facebook.shopee.react.util.Constants: the fork's global switches, kept as the host sets them.
package com.facebook.shopee.react.util;

public class Constants {
    /** Whether translated strings are cached by the fork's text views. */
    public static volatile boolean ENABLE_I18N_CACHE = false;
}
