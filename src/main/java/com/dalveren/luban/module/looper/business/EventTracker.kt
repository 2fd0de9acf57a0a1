/*
 * Reports looper-monitoring milestones as custom metric events. Each report method builds a
 * callback that writes the event's numeric id, then its numeric payload, then its name.
 * reportEvent resolves CustomModuleApi, opens event 9057, runs the callback on the new recorder
 * and stops it. Failures are caught and logged rather than passed to callers.
 */
package com.dalveren.luban.module.looper.business

import android.os.SystemClock
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext

object EventTracker {
    private const val TAG = "EventTracker"

    /**
     * Each constant pairs the numeric id, written as an event's first value, with the name written
     * as its text field.
     */
    enum class EventType(val eventId: Int, val eventName: String) {
        TASK_START(0, "task_start"),
        REQUEST_DUMP_MESSAGE(1, "request_dump_message"),
        DUMP_TRACE_START(2, "dump_trace_start"),
        DUMP_TRACE_END(3, "dump_trace_end"),
        COLLECT_ALL_MESSAGE(4, "collect_all_message"),
        COLLECT_MESSAGE_FINISHED(5, "collect_message_finished")
    }

    fun reportRequestDumpMessage(startTime: Long) {
        try {
            // Cost is measured against SystemClock.uptimeMillis, so startTime must come from that
            // same clock. For example, a startTime of 5000 read at 5320 gives a cost of 320, which
            // is recorded before startTime itself.
            val cost = SystemClock.uptimeMillis() - startTime
            reportEvent {
                it.recordValue(EventType.REQUEST_DUMP_MESSAGE.eventId.toDouble())
                it.recordValue(cost.toDouble())
                it.recordValue(startTime.toDouble())
                it.recordText(EventType.REQUEST_DUMP_MESSAGE.eventName)
            }
        } catch (t: Throwable) {
            LLog.print(TAG, "anrRequestDumpMessage, msg: ${t.message}")
        }
    }

    fun reportCollectAllMessage(
        candidateCount: Long,
        finalCount: Long,
        collectFrontTime: Long,
        processTime: Long,
        collectFrontFinished: Long,
    ) {
        try {
            reportEvent {
                // The payload follows the parameter order, so a reader going by position finds
                // candidateCount right after the id and collectFrontFinished last.
                it.recordValue(EventType.COLLECT_ALL_MESSAGE.eventId.toDouble())
                it.recordValue(candidateCount.toDouble())
                it.recordValue(finalCount.toDouble())
                it.recordValue(collectFrontTime.toDouble())
                it.recordValue(processTime.toDouble())
                it.recordValue(collectFrontFinished.toDouble())
                it.recordText(EventType.COLLECT_ALL_MESSAGE.eventName)
            }
        } catch (t: Throwable) {
            LLog.print(TAG, "collectAllMessage, msg: ${t.message}")
        }
    }

    fun reportEvent(event: (customMetricRecorder: CustomMetricRecorder) -> Unit) {
        try {
            // A failed lookup is treated like an absent service, so the factory fallback below
            // still gets a chance.
            val service: Any? = try {
                SpearRegistry.get(CustomModuleApi::class.java)
            } catch (t: Throwable) {
                null
            }
            // Falls back to the registered factory when the service has not been deployed yet
            val api = (service as CustomModuleApi?) ?: if (AppContext.isInitialized) {
                SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                    ?: throw RuntimeException(
                        "get " + CustomModuleApi::class.java.name +
                            " before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.factories[CustomModuleApi::class.java]?.invoke() as? CustomModuleApi
                } catch (t: Throwable) {
                    null
                }
            }
            val recorder = api?.newEvent(9057)
            if (recorder != null) {
                // stop is reached only after the callback returns. If the callback throws, stop is
                // skipped and the outer catch logs the throwable.
                event.invoke(recorder)

                recorder.stop()
            } else {
                LLog.print(TAG, "Fail to Create CrashEvent(9057).")
            }
        } catch (t: Throwable) {
            LLog.printThrowable(TAG, t)
        }
    }

}
