/*
 * Sets up the shared ReporterState from the task's property when the task runs: the sample rate,
 * the pause flag and the URL white list. It skips all of this when the host bridge reports hot
 * reload disabled. Runs on the main thread are wrapped in a Tracer begin/end pair.
 */
package com.dalveren.luban.module.tcp

import android.os.Looper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.module.reporter.ReporterState
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty

class OkTcpTask(property: TaskProperty) : BaseTask(property) {

    override fun run() {
        var isMain = Looper.getMainLooper() === Looper.myLooper()
        if (isMain) {
            com.dalveren.monitor.trace.Tracer.begin("run", "com/dalveren/luban/module/tcp/OkTcpTask", "runnable")
        }
        // A null hostBridge gives null, not false, so the run goes on. Tracer.end must also be
        // called on this early return.
        if (AppUtils2.hostBridge?.isHotReloadEnabled() == false) {
            LLog.v(OK_TCP_TASK_TAG, "report inner is Disable")
            if (isMain) {
                com.dalveren.monitor.trace.Tracer.end("run", "com/dalveren/luban/module/tcp/OkTcpTask", "runnable")
            }
            return
        }
        LLog.v(OK_TCP_TASK_TAG, "TcpTask run $property")

        val totalCount: Int = ReporterState.totalCount
        ReporterState.lastCount = getSampleRate()
        ReporterState.isPaused = property.toggleOn
        // The config must be a CcmsApmConfig.TcpNetworkMonitor, or this cast throws
        // ClassCastException.
        ReporterState.tagFlags = (property.config as CcmsApmConfig.TcpNetworkMonitor).urlWhiteList
        if (isMain) {
            com.dalveren.monitor.trace.Tracer.end("run", "com/dalveren/luban/module/tcp/OkTcpTask", "runnable")
        }
    }

    companion object {

        private const val OK_TCP_TASK_TAG = "OKTCP_Task"
    }
}
