/*
 * Holds process-wide report counters, flags and per-key integer maps as public static fields. This
 * class only declares them. Ints start at 0 and booleans at false until other code writes them.
 */
package com.dalveren.luban.module.reporter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ReportCounters {
    public static int sentCount;
    public static int retryCount;
    public static int failedCount;
    public static int pendingCount;
    public static boolean isEnabled;
    public static boolean isReporting;

    @NotNull
    public static Map<String, Integer> countsByKey = new HashMap<>();

    @NotNull
    public static Map<String, Integer> flagsByKey = new HashMap<>();
}
