/*
 * Takes a point-in-time reading of memory and garbage collection: heap use, GC counts and times
 * queried once with false and once with true, and an uptime stamp. Factory.capture fills a fresh
 * snapshot, and any reading that comes back null stays at -1, the value every constructor starts
 * from. equals and hashCode cover all six fields, so two snapshots match only when every reading
 * and the timestamp agree.
 */
package com.dalveren.luban.module.memory.data;

import android.os.SystemClock;

import com.dalveren.luban.common.utils.memory.GcInfoUtils;
import com.dalveren.luban.common.utils.memory.MemoryUtils2;

import org.jetbrains.annotations.NotNull;

public final class PageMemorySnapshot {

    public static final class Factory {

        @NotNull
        public static PageMemorySnapshot capture() {
            final PageMemorySnapshot pageBaseMemory = new PageMemorySnapshot(0);

            // usedMemory is divided by 1024 with integer division, so 1536 becomes 1 and 1023
            // becomes 0.
            pageBaseMemory.javaHeapUsed = MemoryUtils2.usedMemory() / 1024;

            final Integer gcCount = GcInfoUtils.gcCount(false);
            pageBaseMemory.gcCount = gcCount != null ? gcCount : -1;
            final Long gcTime = GcInfoUtils.gcTime(false);
            pageBaseMemory.gcTime = gcTime != null ? gcTime : -1L;
            final Integer blockGcCount = GcInfoUtils.gcCount(true);
            pageBaseMemory.blockGcCount = blockGcCount != null ? blockGcCount : -1;
            final Long blockGcTime = GcInfoUtils.gcTime(true);
            pageBaseMemory.blockGcTime = blockGcTime != null ? blockGcTime : -1L;

            // The stamp comes from SystemClock.uptimeMillis, which counts milliseconds since boot
            // without deep sleep, so it can be compared only with other uptime readings.
            pageBaseMemory.startTimeStamp = SystemClock.uptimeMillis();
            return pageBaseMemory;
        }
    }

    public long javaHeapUsed;

    public int gcCount;

    public long gcTime;

    public int blockGcCount;

    public long blockGcTime;

    public long startTimeStamp;

    /**
     * The int argument is ignored. Every field starts at -1 and keeps that value until a reading
     * replaces it.
     */
    public PageMemorySnapshot(int unused) {
        javaHeapUsed = -1;
        gcCount = -1;
        gcTime = -1;
        blockGcCount = -1;
        blockGcTime = -1;
        startTimeStamp = -1;
    }

    public PageMemorySnapshot() {
        this(0);
    }

    @Override
    @NotNull
    public String toString() {
        return "PageBaseMemory(" +
                "javaHeapUsed=" + javaHeapUsed + ", " +
                "gcCount=" + gcCount + ", " +
                "gcTime=" + gcTime + ", " +
                "blockGcCount=" + blockGcCount + ", " +
                "blockGcTime=" + blockGcTime + ", " +
                "startTimeStamp=" + startTimeStamp +
                ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageMemorySnapshot)) {
            return false;
        }
        PageMemorySnapshot snapshot = (PageMemorySnapshot) other;
        if (javaHeapUsed != snapshot.javaHeapUsed) {
            return false;
        }
        if (gcCount != snapshot.gcCount) {
            return false;
        }
        if (gcTime != snapshot.gcTime) {
            return false;
        }
        if (blockGcCount != snapshot.blockGcCount) {
            return false;
        }
        if (blockGcTime != snapshot.blockGcTime) {
            return false;
        }
        return startTimeStamp == snapshot.startTimeStamp;
    }

    @Override
    public int hashCode() {
        // Each long is folded to an int by XORing its high and low halves. For -1 the XOR gives
        // 0xFFFFFFFF00000000, whose low 32 bits are 0.
        int result = (int) (javaHeapUsed ^ (javaHeapUsed >>> 32));
        result = result * 31 + gcCount;
        result = result * 31 + (int) (gcTime ^ (gcTime >>> 32));
        result = result * 31 + blockGcCount;
        result = result * 31 + (int) (blockGcTime ^ (blockGcTime >>> 32));
        result = result * 31 + (int) (startTimeStamp ^ (startTimeStamp >>> 32));
        return result;
    }
}
