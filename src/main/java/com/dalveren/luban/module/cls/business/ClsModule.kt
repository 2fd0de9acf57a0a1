/*
 * Passes image-download callbacks and touch events on to the task registered as "CLS" in
 * ModuleManager. While the CLS toggle is on, download start, success and failure record images on
 * that task. The first touch that finds at least one recorded metric sends a single report on a
 * background coroutine. The task reference is looked up lazily and kept once found. The task's
 * hasReported and isFinished flags stop further tracking after a report is sent or the task ends.
 */
package com.dalveren.luban.module.cls.business

import android.widget.ImageView
import com.dalveren.luban.api.cls.ClsModuleApi
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.BaseModule
import com.dalveren.luban.module.cls.data.ClsInfo
import com.dalveren.luban.module.manager.ModuleManager
import com.dalveren.luban.module.task.TaskFactory
import com.dalveren.luban.threads.ThreadDispatchers
import com.dalveren.luban.toggle.ToggleManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ClsModule : BaseModule, ClsModuleApi {
    private var clsTask: ClsTask? = null

    override fun taskFactory(): TaskFactory {
        return ClsTaskFactory(
            ToggleManager.clsMonitorOn,
            CcmsApmConfig.clsMonitor
        )
    }

    override fun taskFactories(): List<TaskFactory>? {
        return null
    }

    override fun dispatchTouchEvent() {
        if (ToggleManager.clsMonitorOn) {
            // The lookup repeats on each callback until it yields a task. If a task of another
            // type is registered under "CLS", the cast throws ClassCastException.
            if (clsTask == null) {
                clsTask =
                    ModuleManager.getTask("CLS") as ClsTask?
            }
            clsTask?.let { clsTask ->
                if (!clsTask.clsInfo.hasReported && clsTask.isFinished == false) {
                    // With no metrics yet, this returns without marking the task reported, so a
                    // later touch can still send the report.
                    if (clsTask.imageMetrics.isEmpty()) {
                        return
                    }

                    // Marked before the coroutine starts, so touches arriving while the report is
                    // in flight launch no second report, and the download callbacks stop tracking.
                    clsTask.clsInfo.hasReported = true
                    val clsInfo: ClsInfo = clsTask.clsInfo
                    clsInfo.isResumed = clsTask.resumed
                    // Copies the metrics so the background report works on a fixed snapshot even
                    // if the task's map changes afterwards.
                    val sharedMap = HashMap(clsTask.imageMetrics)

                    GlobalScope.launch(ThreadDispatchers.background) {
                        clsTask.report(sharedMap, clsInfo)
                    }
                }
            }
        }
    }

    override fun install() {
        throw IncompatibleClassChangeError()
    }

    override fun onDownloadStarted(source: Any, iv: ImageView) {
        if (ToggleManager.clsMonitorOn) {
            if (clsTask == null) {
                clsTask =
                    ModuleManager.getTask("CLS") as ClsTask?
            }
            clsTask?.let { clsTask ->
                if (!clsTask.clsInfo.hasReported && clsTask.isFinished == false) {
                    ClsTask.trackImage(source, iv)
                }
            }
        }
    }

    override fun onDownloadSuccess(source: Any, iv: ImageView) {
        if (ToggleManager.clsMonitorOn) {
            if (clsTask == null) {
                clsTask =
                    ModuleManager.getTask("CLS") as ClsTask?
            }
            clsTask?.let { clsTask ->
                if (!clsTask.clsInfo.hasReported && clsTask.isFinished == false) {
                    // Success and failure are handled the same way: the image is tracked on the
                    // task and then finished on the task instance.
                    ClsTask.trackImage(source, iv)
                    clsTask.finishImage(source, iv)
                }
            }
        }
    }

    override fun onDownloadFailed(source: Any, iv: ImageView) {
        if (ToggleManager.clsMonitorOn) {
            if (clsTask == null) {
                clsTask =
                    ModuleManager.getTask("CLS") as ClsTask?
            }
            clsTask?.let { clsTask ->
                if (!clsTask.clsInfo.hasReported && clsTask.isFinished == false) {
                    ClsTask.trackImage(source, iv)
                    clsTask.finishImage(source, iv)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CLS_Module"
    }
}
