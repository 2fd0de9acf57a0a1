/*
 * Holds one process-wide, mutable environment setting that starts as LIVE. It reports whether the
 * setting is currently any of the four non-live values.
 */
package com.dalveren.iv.utils;

/**
 * Creates a class for defined environment detection.
 */
public final class EnvironmentConfig {
    public enum Environment {
        TEST,
        STAGING,
        UAT,
        STABLE,
        LIVE
    }

    public static Environment environment = Environment.LIVE;

    public static boolean isNonLive() {
        return (environment == Environment.TEST || environment == Environment.STAGING || environment == Environment.UAT || environment == Environment.STABLE);
    }
}
