/*
 * Sends custom metric events to the protobuf reporter, gated by two shared settings that
 * CustomTask writes: the report-all switch and the per-event-type sample rate map. Both entry
 * points turn a CustomDataBuffer into a CustomInfo wrapped in CustomPbInfo; report goes through
 * PbReporter.report, while reportWithFlag goes through PbReporter.reportImmediately and passes the
 * side-effect flag. Debug events skip the switch and are always given rate 100. Until the config
 * has been applied the switch is false and the map null, so only debug events pass.
 */
package com.dalveren.luban.module.custom.business

import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.custom.data.CustomDataBuffer
import com.dalveren.luban.module.custom.data.CustomInfo
import com.dalveren.luban.module.custom.data.CustomPbInfo
import com.dalveren.luban.report.reporter_pb.PbReporter

object CustomEventReporting {

    object Reporter {

        fun buildCustomInfo(event: CustomDataBuffer): CustomInfo {
            return CustomInfo(event.eventType).apply {
                values = event.values
                dimensions = event.dimensions
                // Only values and dimensions are copied from the buffer; extra is always left
                // null.
                extra = null
            }
        }

        val CustomDataBuffer.isDebugEvent: Boolean
            get() = eventType == 9007 && AppUtils2.freshInstall.value

        fun report(
            event: CustomDataBuffer
        ) {
            val isDebugEvent = event.isDebugEvent
            if (reportAllEvents || isDebugEvent) {
                val customInfo = buildCustomInfo(event)
                val sampleRate: Int = if (isDebugEvent) {
                    100
                } else {
                    // Types missing from the map, or a null map, get rate 0; for example, with map
                    // {5 to 30}, type 5 is sent with rate 30 and type 6 with 0.
                    eventTypeSampleRates?.get(customInfo.eventType) ?: 0
                }
                PbReporter.report(
                    CustomPbInfo(customInfo),
                    true,
                    sampleRate
                )
            }
        }

        fun reportWithFlag(
            event: CustomDataBuffer, isSideEffect: Boolean
        ) {
            val isDebugEvent = event.isDebugEvent
            if (reportAllEvents || isDebugEvent) {
                val customInfo = buildCustomInfo(event)
                val sampleRate: Int = if (isDebugEvent) {
                    100
                } else {
                    eventTypeSampleRates?.get(customInfo.eventType) ?: 0
                }
                PbReporter.reportImmediately(
                    CustomPbInfo(customInfo),
                    true,
                    sampleRate,
                    isSideEffect,
                )
            }
        }

    }

    /**
     * Written by CustomTask.run from the task's toggle.
     */
    var reportAllEvents = false
    /**
     * Written by CustomTask.run; after sampling by name its values are only 0 or 100.
     */
    var eventTypeSampleRates: Map<Int, Int>? = null
}
