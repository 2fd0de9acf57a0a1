package com.dalveren.sz.loguploader;

/**
 * Copies of env and params, set by LogUploaderEntry.init. params stays null before that, and URL
 * builders then use an empty host.
 */
public final class UploaderGlobals {
    public static int env;
    public static UploaderParameter params;
}
