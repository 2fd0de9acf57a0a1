// Stand-in for Firebase Performance (com.google.firebase.perf.util.Timer): a point in time, the wall
// clock in microseconds taken when the timer is made; the gauge collectors stamp their readings with it.
package com.google.firebase.perf.util;

public class Timer {
    final long wallClockMicros = System.currentTimeMillis() * 1000L;

    public long getMicros() {
        return wallClockMicros;
    }
}
