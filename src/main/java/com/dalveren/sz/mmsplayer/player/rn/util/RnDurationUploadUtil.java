/*
 * Reports how long a bridge call took as a tracking event, away from the caller's thread.
 * reportRnDuration wraps the work in a Runnable and hands it to ThreadPoolProxy together with an
 * executor. The runnable draws a random number and compares it against a cached threshold field.
 * Only when the number falls below it does the runnable build a small JSON event, log it and send
 * it through SSZTracker. Every Throwable inside the runnable is caught and logged, so nothing
 * propagates to the pool thread.
 */
package com.dalveren.sz.mmsplayer.player.rn.util;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.ssztracking.SSZTracker;

import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

public final class RnDurationUploadUtil {

    /**
     * Returns at once; the elapsed time and event key are captured by the runnable and read later
     * on whichever thread runs it.
     */
    public static void reportRnDuration(final double timeCost, final String rnEventKey) {
        final ThreadPoolExecutor executor = androidx.appcompat.a_2.n();
        ThreadPoolProxy.executeOn(new Runnable() {
            @Override
            public final void run() {
                // Tracer spans are opened and closed only when the runnable happens to run on the
                // main looper; keeping the flag in a local makes begin and end stay paired.
                final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/rn/util/RnDurationUploadUtil$1", "runnable");
                }
                try {
                    final int randomValue = new Random().nextInt(100);
                    // the sampling ratio is resolved once and cached
                    if (com.alibaba.gaiax.dre.adapter.a_2.j == -1) {
                        final String ratioValue = String.valueOf(0);
                        try {
                            SdkRegistry.modules.sdkModule.getClass();
                        } catch (Throwable th) {
                            MmsLogger.errorWithThrowable(th, "getExperimentValueForKey: $name $value");
                        }
                        com.alibaba.gaiax.dre.adapter.a_2.j = Integer.valueOf(ratioValue);
                    }

                    // nextInt(100) yields 0 to 99, so a threshold of 30 lets the values 0 through
                    // 29 pass, about 30 percent of calls; a threshold of 0 or less lets none pass.
                    if (randomValue < com.alibaba.gaiax.dre.adapter.a_2.j) {
                        // report bridge cost
                        final JsonObject event = new JsonObject();
                        event.addProperty("event", rnEventKey);
                        // The cast truncates toward zero, so 12.9 is sent as 12, and the event
                        // reads {"event":key,"time_cost":12}.
                        event.addProperty("time_cost", (int) timeCost);
                        MmsLogger.logWithTag("RnDurationUploadUtil", "[VIDEO_PERF_BRIDGE_COST] j2n_bridge_cost:" + event);

                        final String string = event.toString();
                        if (string != null) {
                            // A failure while reporting is caught here and logged as
                            // addTrackingEvent instead of reaching the outer handler.
                            try {
                                final long currentTimeMillis = System.currentTimeMillis();
                                SSZTracker.report(16, 60007, currentTimeMillis, string);
                                SZLogger.getLogger("SZ-MmsPlayer-Track-60007").e(string);
                            } catch (Throwable th) {
                                MmsLogger.errorWithThrowable(th, "addTrackingEvent");
                            }
                        }
                    }
                } catch (Throwable th2) {
                    MmsLogger.errorWithThrowable(th2, "trackRnDuration");
                }
                // Reached even after an exception, because the outer catch swallows every
                // Throwable, so the main-thread span is always closed.
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/sz/mmsplayer/player/rn/util/RnDurationUploadUtil$1", "runnable");
                }
            }
        }, executor);
    }
}
