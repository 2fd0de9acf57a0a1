// Stand-in for the Facebook SDK's crash and ANR report record (com.facebook.internal.instrument.InstrumentData): the
// app's comparator (SortComparator kind 1) orders the reports by the time they were made, oldest first; nothing is sent.
package com.facebook.internal.instrument;

public final class InstrumentData implements Comparable<InstrumentData> {
    /** When the report was made, in milliseconds. */
    public final long timestamp;

    public InstrumentData(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(InstrumentData other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
