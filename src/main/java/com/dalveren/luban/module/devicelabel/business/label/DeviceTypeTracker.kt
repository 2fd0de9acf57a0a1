package com.dalveren.luban.module.devicelabel.business.label

import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearRegistry

/**
 * Records the device-type query's request and response as one custom event each.
 */
internal object DeviceTypeTracker {

    private const val TAG = "DeviceTypeTracker"

    // guess: the custom event id the device-type records go under
    private const val EVENT_ID = 9080

    /** The first value of each record, telling a request from a response. */
    enum class EventType(val value: Double) {
        REQUEST(1.0),
        RESPONSE(2.0)
    }

    /** Runs the block on a new event and stops it; without the custom module nothing is recorded. */
    fun reportEvent(block: CustomMetricRecorder.() -> Unit) {
        val event = SpearRegistry.resolve<CustomModuleApi>()?.newEvent(EVENT_ID)
        if (event == null) {
            LLog.verbose(TAG, "Fail to create event($EVENT_ID)")
            return
        }
        event.block()
        event.stop()
    }

    fun reportResponse(requestType: Int, requestResult: String, errMsg: String) {
        runCatching {
            reportEvent(ResponseEventReporter(requestType, requestResult, errMsg))
        }.exceptionOrNull()?.let {
            LLog.print(TAG, "report response failed, err: $it")
        }
    }
}
