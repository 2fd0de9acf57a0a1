/*
 * Timing record for one named step. The constructor stamps the start on three clocks (wall clock,
 * elapsed realtime and uptime), records the creating thread's id, and seeds the dependents set
 * with the starting tag.
 */
package com.dalveren.alpha.alphastart.aspect;

import android.os.SystemClock;

import java.util.HashSet;

public final class AspectTimingRecord {
    public String name;
    public long startTimeMillis;
    /**
     * A value of 0 means the step has not ended yet; AspectTracker.markEnded writes the end fields
     * only while this is still <= 0.
     */
    public long endTimeMillis = 0;
    public long startElapsedMillis = 0;
    public long startUptimeMillis = 0;
    public long endElapsedMillis = 0;
    public long endUptimeMillis = 0;
    public long threadId = 0;
    public String detail = "";
    public HashSet<String> dependents;

    public AspectTimingRecord(String name, String tag) {
        this.name = name;
        this.threadId = Thread.currentThread().getId();
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedMillis = SystemClock.elapsedRealtime();
        this.startUptimeMillis = SystemClock.uptimeMillis();
        android.os.Process.myPid();
        (this.dependents = new HashSet<>()).add(tag);
    }
}
