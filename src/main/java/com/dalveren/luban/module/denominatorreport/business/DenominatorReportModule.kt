package com.dalveren.luban.module.denominatorreport.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.denominatorreport.DenominatorReportModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.manager.TaskManagerFacade
import com.dalveren.luban.module.task.TaskProvider

/**
 * The module SpearCollector loads by name for DenominatorReportModuleApi: its DENOMINATOR_REPORT task
 * reports each DRE bundle's version info (the denominator that DRE error rates are counted against).
 */
class DenominatorReportModule : DenominatorReportModuleApi, Module {

    companion object {
        private const val TAG = "DENOMINATOR_REPORT_Module"
    }

    override fun taskFactory(): TaskProvider {
        return DenominatorReportTask(LaunchHelper.denominatorReportOn, CcmsApmConfig.denominatorReportMonitor)
    }

    override fun taskFactories(): List<TaskProvider>? {
        return null
    }

    override fun install() {
        LLog.verbose(TAG, "DenominatorReportModule install")
    }

    /** Handed to the module's task; dropped while the task is not running (toggle off or not sampled). */
    override fun reportDreVersionInfo(dreBundleVersion: String, dreBundleName: String, dreEngineVersion: String, stateValue: Int) {
        val task = TaskManagerFacade.getTask("DENOMINATOR_REPORT") as? DenominatorReportRunnable
        if (task == null) {
            LLog.verbose(TAG, "no task, drop $dreBundleName")
            return
        }
        task.report(dreBundleVersion, dreBundleName, dreEngineVersion, stateValue)
    }
}
