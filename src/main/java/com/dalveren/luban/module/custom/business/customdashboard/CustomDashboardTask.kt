package com.dalveren.luban.module.custom.business.customdashboard

import android.os.Looper
import androidx.core.b_2
import kotlin.random.Random
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.monitor.trace.Tracer

/**
 * Applies the custom dashboard config to b_2.g, a map of eventType to rate, and to b_2.h, the
 * toggle.
 */
class CustomDashboardTask(
        property: TaskProperty
) : BaseTask(property) {

    override fun run() {
        // Tracer spans are only recorded when running on the main thread.
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/module/custom/business/customdashboard/CustomDashboardTask", "runnable")
        }
        LLog.v(TAG, "CustomDashboardTask run $property")
        val config = property.config as CcmsApmConfig.CustomDashboardMonitor
        b_2.g = config.sampleRates.map {
            it.eventType to (if (property.sampleByName) {
                // With sampleByName each rate is reduced to 100 or 0. Rates of 100 or more give
                // 100, rates of 0 or less give 0, and rates in between give 100 only when
                // Random.nextInt(100) is below the rate. For example, rate 30 gives 100 when Random.nextInt(100)
                // returns 12 and 0 when it returns 45.
                if (it.sampleRate >= 100 || (it.sampleRate > 0 && Random.nextInt(100) < it.sampleRate)) 100 else 0
            } else {
                // Without sampleByName the configured rate is passed through unchanged.
                it.sampleRate
            })
        }.toMap()
        b_2.h = property.toggleOn
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/custom/business/customdashboard/CustomDashboardTask", "runnable")
        }
    }

    companion object {
        private const val TAG = "CUSTOM_DASHBOARD_Task"
    }
}
