/*
 * Provides a monotonic millisecond clock and a self-rescheduling heartbeat that logs an increasing
 * tick count through the main-thread handler.
 */
package com.dalveren.sz.mmsplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class TimeUtil2 {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static int tickCount = 0;

    public static final TickRunnable tickRunnable = new TickRunnable();

    /**
     * Based on System.nanoTime, so it only measures elapsed time and is not wall-clock time. For
     * example, 2,500,000,000 ns gives 2500.
     */
    public static long currentTimeMillis() {
        return System.nanoTime() / 1000000L;
    }

    public static final class TickRunnable implements Runnable {
        @Override
        public final void run() {
            // Tracing is opened and closed only on the main looper, which keeps each begin paired
            // with its end.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/sz/mmsplayer/util/TimeUtil$1", "runnable");
            }
            StringBuilder sb = new StringBuilder();
            String str = "onTick:";
            sb.append(str);
            // The old count is logged before the increment, so the first run logs onTick:0.
            int tc = tickCount;
            int i = tc + 1;
            tickCount = i;
            sb.append(tc);
            String str2 = sb.toString();
            MmsLogger.logWithTag("TimeUtil", str2);
            Handler handler = mainHandler;
            Runnable runnable = tickRunnable;
            long l = 6000L;
            // Posts itself again after 6000 ms, so once started the loop keeps running until the
            // runnable is removed from mainHandler.
            handler.postDelayed(runnable, l);
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/util/TimeUtil$1", "runnable");
            }
        }
    }
}
