// Stand-in for Firebase Performance (com.google.firebase.perf.session.gauges.MemoryGaugeCollector):
// readings of the app's used heap, kept here (no gauge is sent anywhere). a and b are the SDK's
// shrunk tasks that the app names: a is the scheduled reading, b the single one; both take one reading
// stamped with the timer's time.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MemoryGaugeCollector {
    /** Readings as {time in microseconds, used heap in kilobytes}. */
    public final ConcurrentLinkedQueue<long[]> memoryMetricReadings = new ConcurrentLinkedQueue<>();

    public static void a(MemoryGaugeCollector collector, Timer timer) {
        collector.collect(timer);
    }

    public static void b(MemoryGaugeCollector collector, Timer timer) {
        collector.collect(timer);
    }

    private void collect(Timer timer) {
        if (timer == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024L;
        memoryMetricReadings.add(new long[]{timer.getMicros(), usedKb});
    }
}
