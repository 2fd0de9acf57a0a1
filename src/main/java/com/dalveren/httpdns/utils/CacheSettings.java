/*
 * Holds two static fields, lastHost and errorCount, shared across the process.
 */
package com.dalveren.httpdns.utils;

public final class CacheSettings {

    public static String lastHost = "";
    public static int errorCount;

}
