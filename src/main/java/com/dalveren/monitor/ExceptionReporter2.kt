/*
 * Reports internal exceptions. Each report logs a one-line description, stops after 20 reports per
 * identifier (except database-init failures), cuts the stack trace to 30 frames and wraps the
 * result in ExceptionData. Database-related sub types are built into JSON and handed to
 * SendDataTask on the network executor; every other sub type goes to the performance tracker.
 * exceptionCounts is shared across calling threads, and reportException touches it only while
 * synchronized on the map itself.
 */
package com.dalveren.monitor

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy
import com.dalveren.monitor.network.model.ExceptionData
import com.dalveren.monitor.network.model.SubType
import com.dalveren.monitor.network.utils.EventJsonBuilder
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.TrackerFactory
import com.dalveren.shopeetracker.manager.ExecutorsManager

object ExceptionReporter2 {
    var enabled = false
    private const val KEEP_STACK_TRACE_LENGTH = 30
    /**
     * Report counts keyed by identifier (the caller's identifier, or describeException output when
     * none is given); reportException reads and updates it only inside
     * synchronized(exceptionCounts).
     */
    val exceptionCounts = HashMap<String, Int>()

    /**
     * Set by UBTSender once it has reported its first read from the memory cache, so that read is
     * reported once per process.
     */
    @Volatile
    var queryFromMemoryReported = false

    /**
     * Builds toString() plus the top frame, for example "java.io.IOException: x\n at
     * Foo.bar(Foo.kt:10)"; an exception with an empty stack trace yields only toString().
     */
    fun describeException(exception: Exception): String {
        var describe = exception.toString()
        val stackTrace = exception.stackTrace
        val stackTraceLength = stackTrace.size
        if (stackTraceLength != 0) {
            describe = "$describe\n at " + stackTrace[0]
        }
        return describe
    }

    @JvmOverloads
    fun reportException(
        exception: Exception,
        subType: SubType,
        identifier: String? = null,
        data: String? = null) {
        ShopeeTracker.getInstance().handler?.info("trackingSDK meet exception: ${describeException(exception)} ${data ?: ""}")
        // INIT_DATABASE skips the counting below, so every database-init failure is reported no
        // matter how often it repeats.
        val now = subType == SubType.INIT_DATABASE
        val id = identifier ?: describeException(exception)

        if (!now) {
            // update count
            synchronized(exceptionCounts) {
                val count = exceptionCounts[id] ?: 0
                // check limit
                if (count >= 20) return
                exceptionCounts[id] = count + 1
            }
        }

        val truncated: String
        // Up to 30 frames keeps the full stackTraceToString text, cause chain included; longer
        // traces keep only the exception text and the first 30 frames, with no causes.
        if (exception.stackTrace.size <= KEEP_STACK_TRACE_LENGTH) {
            truncated = exception.stackTraceToString()
        } else {
            val firstStalledEle = exception.stackTrace.take(KEEP_STACK_TRACE_LENGTH).toTypedArray()
            truncated = exception.toString() + firstStalledEle.fold("") { s, ele ->
                s + "\nat " + ele
            }
        }

        val isForeground = ShopeeTracker.getInstance().isForeground
        val errCode = subType.value
        val exceptionData = ExceptionData(id, truncated, data, errCode, isForeground)

        // Database failures are sent directly instead of through the performance pipeline
        val isDatabaseError = when (subType) {
            SubType.INIT_DATABASE,
            SubType.INSERT_DATABASE,
            SubType.QUERY_DATABASE,
            SubType.DELETE_DATABASE,
            SubType.QueryFromMemory -> true
            else -> false
        }

        // Only the five database sub types above reach the direct send; everything else ends here
        // in the performance pipeline.
        if (!isDatabaseError) {
            TrackerFactory.getPerformance().onResponse(exceptionData)
            return
        }
        val dataString = EventJsonBuilder.buildEventJson(exceptionData)
        val pool = ExecutorsManager.getNetworkService()
        ExecutorProxy.executeOn(SendDataTask(dataString), pool)
    }
}
