/*
 * Tells whether a launch delay has passed. Once LaunchFlags.reported is true the answer is always
 * true.
 */
package com.dalveren.app.deeplink;

import com.dalveren.app.application.launch.LaunchFlags;

public final class LaunchTimeGate {
    public static final int DEFAULT_VALUE;
    public static long launchStartMillis;
    public static long lastUpdateMillis;

    static {
        DEFAULT_VALUE = 0;
        launchStartMillis = System.currentTimeMillis();
        lastUpdateMillis = System.currentTimeMillis();
    }

    /**
     * Example: start 1000, last update 1600 and delay 500 give 600 > 500, so true; a delay of 600
     * gives false.
     */
    public static boolean isLaunchDelayExceeded(long delay) {
        if (LaunchFlags.reported) {
            return true;
        }
        return lastUpdateMillis - launchStartMillis > delay;
    }
}
