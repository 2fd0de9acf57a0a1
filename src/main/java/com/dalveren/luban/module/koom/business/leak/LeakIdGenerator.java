package com.dalveren.luban.module.koom.business.leak;

import android.app.FragmentManager;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Leak ID generator utility
 * Generates unique leak IDs in format: {UUID}_{LEAK_TYPE}_{TIMESTAMP_MS}
 */
public final class LeakIdGenerator {

    @NotNull
    public static String generateFragmentLeakId() {
        // Reading the watcher's callbacks makes sure the watcher class is initialised
        FragmentWatcher watcher = FragmentWatcher.INSTANCE;
        // Gives "<uuid>_FRAGMENT_LEAK_<epoch millis>". The random UUID keeps two IDs made in the
        // same millisecond apart.
        return UUID.randomUUID().toString() + "_FRAGMENT_LEAK_" + System.currentTimeMillis();
    }
}
