// Stand-in for Firebase Performance's TraceMetric (com.google.firebase.perf.v1): one finished trace,
// its name and duration in microseconds.
package com.google.firebase.perf.v1;

public final class TraceMetric {
    public final String name;
    public final long durationUs;

    public TraceMetric(String name, long durationUs) {
        this.name = name;
        this.durationUs = durationUs;
    }
}
