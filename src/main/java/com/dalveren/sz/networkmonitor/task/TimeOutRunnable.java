/*
 * Runs 30 seconds after a step arms its timeout. If the ttl it was armed for still equals the
 * task's failCount, it marks that ping step as timed out, cancels it, and reports failure.
 * Otherwise it does nothing.
 */
package com.dalveren.sz.networkmonitor.task;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

public final class TimeOutRunnable implements Runnable {
    /**
     * Same tag as BaseTraceWithPingTask, so the timeout logs appear alongside the trace logs.
     */
    private static final String TAG = "TracerouteWithPingTask";

    public final BaseTraceWithPingTask.TimeOutAsyncTask task;

    public TimeOutRunnable(BaseTraceWithPingTask.TimeOutAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run",
                    "com/dalveren/sz/networkmonitor/task/BaseTraceWithPingTask$TimeOutAsyncTask$1", "runnable");
        }
        if (task.pingTask != null) {
            NetworkLogger.logDebug(TAG, task.ttl + " task.isFinished()" + task.outer.failCount + " " + (task.ttl == task.outer.failCount));
            // Acts only on an exact match. Example: armed at ttl 3, it fires only if failCount is
            // exactly 3 at that moment.
            if (task.ttl == task.outer.failCount) {
                // The flag is set before cancelling; PingAsyncTask.onPostExecute skips all work
                // while it is set.
                task.pingTask.timeout = true;
                task.pingTask.cancel(true);
                // Has no effect if the listener was already called.
                BaseTraceWithPingTask.notifyCallback(task.outer, false);
            }
        }
        if (onMainThread) {
            Tracer.end("run",
                    "com/dalveren/sz/networkmonitor/task/BaseTraceWithPingTask$TimeOutAsyncTask$1", "runnable");
        }
    }
}
