// Stand-in for Firebase Performance (com.google.firebase.perf.session.gauges.CpuGaugeCollector):
// readings of the process's CPU time, kept here (no gauge is sent anywhere). a is the SDK's shrunk
// reading task that the app names: one reading stamped with the timer's time.
package com.google.firebase.perf.session.gauges;

import android.os.Process;

import com.google.firebase.perf.util.Timer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CpuGaugeCollector {
    /** Readings as {time in microseconds, process CPU time in milliseconds}. */
    public final ConcurrentLinkedQueue<long[]> cpuMetricReadings = new ConcurrentLinkedQueue<>();

    public static void a(CpuGaugeCollector collector, Timer timer) {
        if (timer == null) {
            return;
        }
        collector.cpuMetricReadings.add(new long[]{timer.getMicros(), Process.getElapsedCpuTime()});
    }
}
