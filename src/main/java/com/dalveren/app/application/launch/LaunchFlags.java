package com.dalveren.app.application.launch;

/**
 * Process-wide launch flags. All start false and are plain statics, not volatile.
 */
public final class LaunchFlags {
    public static boolean firstLaunch = false;
    public static boolean coldStart = false;
    public static boolean sampled = false;
    public static boolean reported = false;
    // Set when the launch came through a deep link.
    public static boolean fromDeepLink = false;
}
