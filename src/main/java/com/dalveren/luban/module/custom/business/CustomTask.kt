/*
 * Applies the custom event monitor config by rebuilding CustomEventReporting's sample rate map and
 * setting its report-all switch from the task's toggle. When sampling by name, each configured
 * rate is resolved once per run into an all-or-nothing 0 or 100.
 */
package com.dalveren.luban.module.custom.business

import kotlin.random.Random
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty

class CustomTask(
    property: TaskProperty
): BaseTask(property) {

    override fun run() {
        LLog.v(TAG, "CustomTask run $property")
        // A config of any other type makes this cast throw.
        val config = property.config as CcmsApmConfig.CustomEventMonitor
        CustomEventReporting.eventTypeSampleRates = config.sampleRates.map { eventSampleRate ->
            val eventType = eventSampleRate.eventType
            val buildInSampleRate = eventSampleRate.sampleRate
            if (property.sampleByName) {
                // For example, rate 30 becomes 100 when Random.nextInt(100) is below 30, about 30%
                // of runs, and 0 otherwise; 100 or more always gives 100, and 0 or less always
                // gives 0.
                val eventSampleRate = if (buildInSampleRate >= 100 || (buildInSampleRate > 0 && buildInSampleRate > Random.nextInt(100))) 100 else 0
                eventType to eventSampleRate
            } else {
                eventType to buildInSampleRate
            }
        }.toMap()
        // Set after the map, so the map is already in place when the switch turns on.
        CustomEventReporting.reportAllEvents = property.toggleOn
    }

    companion object {
        private const val TAG = "CUSTOM_Task"
    }
}
