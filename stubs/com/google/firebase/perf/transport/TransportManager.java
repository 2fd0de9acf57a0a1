// Stand-in for Firebase Performance's TransportManager (com.google.firebase.perf.transport): the
// queue that sends metrics. Nothing is sent here: the start step `d` marks it started, and a trace
// metric logged through `f` is kept as the last one (sent nowhere). The one-letter statics are the
// shrunk steps the app's dispatchers post.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.TraceMetric;

public class TransportManager {
    private volatile boolean started;
    private volatile TraceMetric lastTraceMetric;
    private volatile ApplicationProcessState lastState;

    /** Starts the transport. */
    public static void d(TransportManager manager) {
        manager.started = true;
    }

    /** Logs a finished trace taken in the given app state. */
    public static void f(TransportManager manager, TraceMetric metric, ApplicationProcessState state) {
        manager.lastTraceMetric = metric;
        manager.lastState = state;
    }

    public boolean isStarted() {
        return started;
    }

    public TraceMetric getLastTraceMetric() {
        return lastTraceMetric;
    }
}
