/*
 * Mutable tally of how many times a method ran and the total time it took, with equality and
 * hashing over both fields. Both fields are public, so a stats object used as a hash key must not
 * change while it is stored.
 */
package com.ixbevo.dynamic.log;

import org.jetbrains.annotations.NotNull;

public final class MethodStats {
    public int count;
    public long totalTime;

    public MethodStats() {
        this(0, 0L);
    }

    public MethodStats(int count, long totalTime) {
        this.count = count;
        this.totalTime = totalTime;
    }

    @Override
    @NotNull
    public String toString() {
        int i = this.count;
        long j = this.totalTime;
        StringBuilder sb = unnamed.StringBuilders.create("MethodStats(count=");
        sb.append(i);
        sb.append(", totalTime=");
        sb.append(j);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MethodStats)) {
            return false;
        }
        MethodStats methodStats = (MethodStats) obj;
        return this.count == methodStats.count && this.totalTime == methodStats.totalTime;
    }

    @Override
    public final int hashCode() {
        int i = this.count;
        long j = this.totalTime;
        // Folds the 64-bit total into an int by XORing its high and low halves, then adds count *
        // 31. For example, count 2 and totalTime 5 give 62 + 5 = 67.
        return (i * 31) + ((int) ((j >>> 32) ^ j));
    }
}
