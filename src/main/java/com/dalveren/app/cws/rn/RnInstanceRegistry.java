/*
 * Holds one process-wide concurrent map from a string key to its ReactNativeManager, shared by all
 * callers.
 */
package com.dalveren.app.cws.rn;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class RnInstanceRegistry {
    @NotNull
    public static final ConcurrentHashMap<String, ReactNativeManager> instances;

    static {
        instances = new ConcurrentHashMap<String, ReactNativeManager>();
    }
}
