package com.dalveren.app.util.strictmode;

/**
 * The processors' strict-mode switch: while enabled, SlowProcessorMonitor and BaseProcessor log
 * slow and repeating processors. It is off unless a debug build sets it.
 */
public final class StrictModeConfig {
    public static boolean enabled = false;

    private StrictModeConfig() {
    }

    /**
     * Whether a processor's crash is left out of the network error report; none is, so every
     * crash reaches NetworkConfig's onError.
     */
    public static boolean isIgnoredCrash(Throwable e) {
        return false;
    }
}
