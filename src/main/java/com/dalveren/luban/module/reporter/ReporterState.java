/*
 * Process-wide reporter state as public static fields: counts, pause and active flags, and per-tag
 * integer maps. Any code can change them directly.
 */
package com.dalveren.luban.module.reporter;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ReporterState {
    public static int totalCount;
    public static boolean isPaused;
    public static boolean isActive;
    public static int lastCount;

    @NotNull
    public static Map<String, Integer> tagCounts = new HashMap<>();

    @NotNull
    public static Map<String, Integer> tagFlags = new HashMap<>();
}
