/*
 * Queries Android's historical process-exit records for the current process and passes those whose
 * reason is in reportReasons to ApplicationExitReporter. The task returns early when its toggle is
 * off or the device is below Android R. It then clears the portal process summary and applies a
 * percentage sample rate. The query and reporting run on the IO dispatcher inside LubanScope, and
 * any Throwable there is logged, not propagated.
 */
package com.dalveren.luban.module.applicationexit.business

import android.os.Build
import com.zenrador.ekyc.nfc.build_in.bouncycastle.crypto.engines.SamplingHelper
import kotlin.random.Random
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.model.common.ProcessInfoUtils
import com.dalveren.luban.common.utils.app.getActivityManager
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.module.applicationexit.data.ApplicationExitReporter
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import android.app.ApplicationExitInfo
import kotlinx.coroutines.launch

class ApplicationExitTask(property: TaskProperty) : BaseTask(property) {

    companion object {
        /**
         * Computed once, when the companion is first loaded, so later config changes do not alter
         * it. An absent or empty configured list falls back to crash, native crash and ANR.
         */
        val reportReasons: List<Int> = kotlin.run {
            val reportReason = CcmsApmConfig.applicationExitMonitor?.reportReasonList
            if (reportReason.isNullOrEmpty()) {
                listOf(
                    ApplicationExitInfo.REASON_CRASH,
                    ApplicationExitInfo.REASON_CRASH_NATIVE,
                    ApplicationExitInfo.REASON_ANR
                )
            } else {
                CcmsApmConfig.applicationExitMonitor?.reportReasonList ?: emptyList()
            }
        }
    }

    override fun run() {
        LLog.log("ApplicationExit_Task", "ApplicationExitTask run: $property")
        if (!property.toggleOn || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        PortalDataCollector.setProcessSummary("")

        // The rate is a percentage. At 100 or more the task always runs, at 0 or less it never
        // does, and values in between are checked against Random.nextInt(100).
        val sampleRate = getSampleRate()
        // For example, with a rate of 30 the task goes on only when SamplingHelper.a(100) returns
        // a value below 30.
        if (sampleRate >= 100 || (sampleRate > 0 && SamplingHelper.a(
                100
            ) < sampleRate)
        ) {
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                try {
                    // The version check is repeated inside the coroutine, where
                    // getHistoricalProcessExitReasons, an Android R API, is called.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        return@launch
                    }
                    val processName = ProcessInfoUtils.processName
                    // A null package name with pid 0 and maxNum 0 asks for every record the system
                    // keeps for this package. The filter then keeps only records whose process
                    // name matches this process.
                    AppContext.context?.getActivityManager()?.getHistoricalProcessExitReasons(
                        null,
                        0,
                        0
                    )?.filter { it.processName == processName }?.forEach { info ->
                        if (reportReasons.contains(info.reason)) {
                            ApplicationExitReporter.reportExitInfo(info)
                        }
                    }
                } catch (e: Throwable) {
                    LLog.log("ApplicationExit_Task", "ApplicationExitTask query or report error: $e")
                }
            }
        } else {
            LLog.verbose(
                "ApplicationExit_Task",
                "drop application exit, sample rate ${getSampleRate()}"
            )
        }
    }
}
