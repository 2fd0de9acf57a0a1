/*
 * Static tracker that records start and end times of named steps in one shared AspectRecordStore.
 * markStarted creates a record per name only when none exists, so the first start wins. markEnded
 * stamps the end once per record and skips names that were never started. clear empties the map
 * between launches, and lastUpdate is only stored here.
 */
package com.dalveren.alpha.alphastart.aspect;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public final class AspectTracker {
    public static final AspectRecordStore registry = new AspectRecordStore();

    // The names argument may hold several record names joined by '#'.
    public static void markEnded(@NotNull String names, String tag) {
        AspectRecordStore aspectRecordStore = registry;
        // Splitting "a#b" ends both a and b; a name with no '#' yields just itself.
        for (String name : names.split("#")) {
            AspectTimingRecord record = (AspectTimingRecord) ((ConcurrentHashMap) aspectRecordStore.records).get(name);
            // Once ended, a record ignores later end calls, so neither its end times nor its
            // dependents change again.
            if (record != null && record.endTimeMillis <= 0) {
                record.endTimeMillis = System.currentTimeMillis();
                record.endElapsedMillis = SystemClock.elapsedRealtime();
                record.endUptimeMillis = SystemClock.uptimeMillis();
                record.dependents.add(tag);
            }
        }
    }

    /** Drops every record (a new launch starts from none). */
    public static void clear() {
        ((ConcurrentHashMap) registry.records).clear();
    }

    /**
     * Overwrites the stored time with no comparison against the previous value.
     */
    public static void updateLastUpdateTime(long time) {
        registry.lastUpdate = time;
    }

    public static void markStarted(@NotNull String names, String tag) {
        AspectRecordStore aspectRecordStore = registry;
        for (String name : names.split("#")) {
            // A repeated start for an existing name is ignored, including its tag.
            if (!((ConcurrentHashMap) aspectRecordStore.records).containsKey(name)) {
                AspectTimingRecord record = new AspectTimingRecord(name, tag);
                ((ConcurrentHashMap) aspectRecordStore.records).put(name, record);
            }
        }
    }
}
