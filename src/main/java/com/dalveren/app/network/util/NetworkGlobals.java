package com.dalveren.app.network.util;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Shared mutable state. HashMap is not synchronized, so callers must coordinate access across
 * threads.
 */
public final class NetworkGlobals {
    public static int version = 0;

    public static final @NotNull HashMap<String, String> stringValues = new HashMap<>();

    public static final @NotNull HashMap<String, Integer> intValues = new HashMap<>();

    public static final @NotNull HashMap<String, String> pendingValues = new HashMap<>();
}
