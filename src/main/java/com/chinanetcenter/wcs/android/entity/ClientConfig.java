// The app's own holder that its shrinker placed in the WCS upload SDK's package (it is no part of
// that SDK): the BNI card reader's server settings, set by the web bridge before a card is read.
package com.chinanetcenter.wcs.android.entity;

public final class ClientConfig {
    private ClientConfig() {
    }

    /** The card server's base url. */
    public static String url;
    public static String clientId;
    public static String clientSecret;
    /** Whether the live (not the test) server is used. */
    public static boolean isLive;
}
