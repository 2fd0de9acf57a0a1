/*
 * Runs one native sampling dump for a thread and passes the native return value to a suspended
 * coroutine. When it happens to run on the main looper thread, it wraps the work in Tracer begin
 * and end markers.
 */
package com.dalveren.luban.fastjsstack

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.monitor.trace.Tracer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class DumpSamplingTask(
    private val tid: Long,
    private val interval: Long,
    private val stackTimestamp: Long,
    private val memoryMap: LinkedHashMap<Long, List<String>>,
    private val continuation: Continuation<Long>
) : Runnable {

    override fun run() {
        val onMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (onMainThread) {
            Tracer.begin(
                "run",
                "com/dalveren/luban/fastjsstack/JSProfile\$dumpSampling\$lastTime\$1\$1",
                "runnable"
            )
        }
        // Any Throwable from the native dump is logged and turned into 0L, so the continuation is
        // still resumed once. The waiting caller treats a value of 0 or less as no result.
        val ret = try {
            FastJSStack.dumpSampling(tid, interval, stackTimestamp, memoryMap)
        } catch (e: Throwable) {
            LLog.error("JS_FRAME_GRAPH", e, "")
            0L
        }
        continuation.resume(ret)
        if (onMainThread) {
            Tracer.end(
                "run",
                "com/dalveren/luban/fastjsstack/JSProfile\$dumpSampling\$lastTime\$1\$1",
                "runnable"
            )
        }
    }

}
