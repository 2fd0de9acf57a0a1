/*
 * Holds static, process-wide state shared by callers: flags, an int state starting at -1, a
 * pending counter, and integer-keyed callback lists in a ConcurrentHashMap.
 */
package com.dalveren.app.apm.anr;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class AnrConfig {

    @NotNull
    public static final AnrConfig INSTANCE = new AnrConfig();
    public static boolean isEnabled;
    public static boolean isReported;
    public static int lastState = -1;

    @NotNull
    public static final ConcurrentHashMap<Integer, List<Function0<Unit>>> pendingTasks = new ConcurrentHashMap<>();
    public static int pendingCount;
}
