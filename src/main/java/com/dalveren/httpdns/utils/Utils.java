package com.dalveren.httpdns.utils;

/**
 * Values that HTTP DNS requests cache once read: lastHost holds the app version name and
 * errorCount the app version code (0 until read).
 */
public final class Utils {

    public static String lastHost;

    public static int errorCount;

    private Utils() {
    }
}
