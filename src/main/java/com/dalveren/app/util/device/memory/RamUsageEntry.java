/*
 * Immutable value holding one memory sample: a process id, the st field (which RamUsageMonitor
 * fills with the current Unix time), total PSS, and the maximum and free Dalvik heap. It is
 * serialized to JSON through JsonModel. equals and hashCode use all five fields, so two samples
 * are equal only when every reading matches.
 */
package com.dalveren.app.util.device.memory;

import com.google.gson.annotations.SerializedName;
import com.dalveren.navigator.JsonModel;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class RamUsageEntry extends JsonModel implements Serializable {

    /**
     * The JSON keys are the short names in these annotations, so renaming a field leaves the
     * journal format unchanged, but changing a key does not.
     */
    @SerializedName("id")
    private final int pid;

    @SerializedName("st")
    private final int state;

    @SerializedName("totalPSS")
    private final long totalPss;

    @SerializedName("maxDH")
    private final long maxDalvikHeap;

    @SerializedName("freeDH")
    private final long freeDalvikHeap;

    /**
     * Parameters are stored in order without range checks, so zero or negative readings are kept
     * as given.
     */
    public RamUsageEntry(int pid, int state, long total_pss, long max_dalvik_heap, long free_dalvik_heap) {
        this.pid = pid;
        this.state = state;
        this.totalPss = total_pss;
        this.maxDalvikHeap = max_dalvik_heap;
        this.freeDalvikHeap = free_dalvik_heap;
    }

    @Override
    @NotNull
    public final String toString() {
        return new StringBuilder().append("RAMUsageEntry(id=").append(this.pid).append(", st=").append(this.state).append(", totalPSS=").append(this.totalPss).append(", maxDH=").append(this.maxDalvikHeap).append(", freeDH=").append(this.freeDalvikHeap).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RamUsageEntry)) {
            return false;
        }
        RamUsageEntry entry = (RamUsageEntry) other;
        if (this.pid != entry.pid) {
            return false;
        }
        if (!(this.state == entry.state)) {
            return false;
        }
        if (!(this.totalPss == entry.totalPss)) {
            return false;
        }
        if (!(this.maxDalvikHeap == entry.maxDalvikHeap)) {
            return false;
        }
        return this.freeDalvikHeap == entry.freeDalvikHeap;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain, and each long is folded to an int by XORing its high
        // and low 32 bits; for example, 0x100000001 folds to 0.
        return (31 * (31 * (31 * (this.pid * 31 + this.state) + ((int) (this.totalPss ^ (this.totalPss >>> 32)))) + ((int) (this.maxDalvikHeap ^ (this.maxDalvikHeap >>> 32)))) + ((int) (this.freeDalvikHeap ^ (this.freeDalvikHeap >>> 32))));
    }
}
