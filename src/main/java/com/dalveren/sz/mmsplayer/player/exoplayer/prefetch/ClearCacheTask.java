/*
 * Runnable that clears the video cache through VideoCacheUtils.clearCache and logs any failure
 * instead of propagating it.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

final class ClearCacheTask implements Runnable {
    ClearCacheTask() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Trace markers are only recorded on the main thread, and the same flag gates begin and
        // end so they stay paired.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/exoplayer/prefetch/MmsPlayerPrefetchModule$1", "runnable");
        }
        try {
            VideoCacheUtils.clearCache();
        } catch (Throwable th) {
            // Failures are swallowed here so the end marker below is still reached.
            MmsLogger.errorWithThrowable(th, "clear");
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/prefetch/MmsPlayerPrefetchModule$1", "runnable");
        }
    }
}
