/*
 * Runnable that calls the timer's tick callback and then reposts itself on the timer's handler
 * after the timer's interval, stopping once the timer reports it is no longer running. When it
 * runs on the main looper, each run is wrapped in Tracer begin and end calls, and both return
 * paths close the trace they opened.
 */
package com.ixbevo.tcp.task;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class HeartbeatTask implements Runnable
{
    public final HeartbeatTimer timer;
    
    public HeartbeatTask(final HeartbeatTimer timer) {
        this.timer = timer;
    }
    
    @Override
    public final void run() {
        final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/ixbevo/tcp/task/HeartbeatTimer$start$runnable$1", "runnable");
        }
        // Checked before the tick, so clearing the running flag lets an already-posted run return
        // without ticking or rescheduling.
        if (!this.timer.getRunning()) {
            final String threadName = this.timer.getThreadName();
            if (onMainThread) {
                Tracer.end("run", "com/ixbevo/tcp/task/HeartbeatTimer$start$runnable$1", "runnable");
            }
            return;
        }
        final String threadNameBeforeTick = this.timer.getThreadName();
        // If the tick throws, the exception skips both the repost and the Tracer end call.
        this.timer.getTicktock().invoke();
        final String threadNameAfterTick = this.timer.getThreadName();
        final HeartbeatTimer timer = this.timer;
        // Reschedule itself while the timer keeps running
        timer.getHandler().postDelayed(this, timer.getIntervalMillis());
        if (onMainThread) {
            Tracer.end("run", "com/ixbevo/tcp/task/HeartbeatTimer$start$runnable$1", "runnable");
        }
    }
}
