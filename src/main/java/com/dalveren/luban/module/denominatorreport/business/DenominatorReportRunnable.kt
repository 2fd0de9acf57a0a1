package com.dalveren.luban.module.denominatorreport.business

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.module.denominatorreport.data.DenominatorReportInfo
import com.dalveren.luban.module.denominatorreport.data.DenominatorReportPbInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_pb.PbReporter

/** The DENOMINATOR_REPORT task: once run, it reports the DRE version info handed to its module. */
class DenominatorReportRunnable(property: TaskProperty) : BaseTask(property) {

    companion object {
        private const val TAG = "DENOMINATOR_REPORT_Task"
    }

    /** Set when the task manager runs the task, which it does only with the toggle on and the task sampled. */
    @Volatile
    var running = false

    override fun run() {
        super.run()
        running = true
    }

    fun report(dreBundleVersion: String, dreBundleName: String, dreEngineVersion: String, stateValue: Int) {
        if (!running) {
            LLog.verbose(TAG, "task not running, drop $dreBundleName")
            return
        }
        val info = DenominatorReportInfo(dreBundleVersion, dreBundleName, dreEngineVersion, stateValue)
        PbReporter.report(DenominatorReportPbInfo(info), property.toggleOn, 100)
    }
}
