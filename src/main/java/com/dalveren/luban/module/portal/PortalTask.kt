/*
 * Base for reporting tasks that upload stored data when the app goes to background or foreground
 * or the network connects. Subclasses supply reportAllExistsData and opt into app-state reporting
 * through enableBgFgReport, and all three triggers are ignored while
 * LaunchTimeProvider.IS_LAUNCHING is set. Background and foreground events go through
 * launchReport, which samples and checks reachability, while network reconnects call
 * reportAllExistsData directly on the IO dispatcher.
 */
package com.dalveren.luban.module.portal

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.foreground.ForegroundListener
import com.dalveren.luban.common.reporter.ReportChannel
import com.dalveren.luban.common.reporter.ReportSampler
import com.dalveren.luban.common.utils.launch.LaunchTimeProvider
import com.dalveren.luban.common.utils.net.NetworkChangeListener
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import kotlinx.coroutines.launch
import android.os.Looper
import android.os.MessageQueue
import java.util.Random

abstract class PortalTask(property: TaskProperty) : BaseTask(property), NetworkChangeListener, ForegroundListener {

    companion object {
        /**
         * Shared by every subclass: a value of 100 or more sends every report, and 0 or less sends
         * none.
         */
        var reportRate = 100
    }

    private val TAG = "BasePortalTask"

    abstract suspend fun reportAllExistsData(from: String = ReportChannel.DEFAULT.value)

    open fun enableBgFgReport() = false

    /** Sends the stored reports once, the first time the main queue is idle after the foreground switch. */
    private class ForegroundIdleHandler(private val task: PortalTask) : MessageQueue.IdleHandler {
        override fun queueIdle(): Boolean {
            task.launchReport(ReportChannel.FOREGROUND)
            // Returning false makes the message queue drop this handler after this call.
            return false
        }
    }

    protected fun launchReport(from: ReportChannel) {
        try {
            if (reportRate < 100) {
                // Example: with reportRate 30, nextInt(100) gives 0 to 99 and only 0 to 29 pass,
                // so about 30% of calls report.
                if (reportRate <= 0 || Random().nextInt(100) >= reportRate) {
                    LLog.verbose(TAG, "launchReport drop, sample rate $reportRate")
                    return
                }
            }
            // The upload starts only when the network is reachable, and it runs on the IO
            // dispatcher rather than on the caller's thread.
            if (NetworkUtils2.networkStatusLazy.value.isReachable()) {
                LubanScope.launch(AppDispatchers.ioDispatcher) {
                    reportAllExistsData(from.value)
                }
            } else {
                LLog.info(TAG, "launchReport no connection")
            }
        } catch (e: Throwable) {
            LLog.warn(TAG, "launchReport failed")
        }
    }

    override fun getOriginSampleRate(): Int {
        // Only a BugsnagMonitor config carries a per-task rate; any other config yields 0.
        if (property.config is CcmsApmConfig.BugsnagMonitor) {
            val taskName = property.taskName
            return ReportSampler.SampleDecider.getTaskSampleRate(property.config as CcmsApmConfig.BugsnagMonitor, taskName)
        }
        return 0
    }

    override fun onBackground(activity: String?) {
        if (!enableBgFgReport()) return
        if (LaunchTimeProvider.IS_LAUNCHING) return
        LLog.info(TAG, "launchReport from bg")
        launchReport(ReportChannel.BACKGROUND)
    }

    override fun onForeground(activity: String?) {
        if (!enableBgFgReport()) return
        if (LaunchTimeProvider.IS_LAUNCHING) return
        LLog.info(TAG, "launchReport from fg")
        LubanScope.launch(AppDispatchers.mainDispatcher) {
            // Added from a mainDispatcher coroutine, so Looper.myQueue() is that dispatcher
            // thread's queue and the report waits until that queue is idle.
            Looper.myQueue().addIdleHandler(ForegroundIdleHandler(this@PortalTask))
        }
    }

    override fun onNetworkChanged(isConnected: Boolean, networkState: NetworkStatus) {
        // Reconnects skip both the sample rate and the reachability check used by launchReport;
        // disconnects do nothing.
        if (isConnected) {
            if (LaunchTimeProvider.IS_LAUNCHING) return
            LubanScope.launch(AppDispatchers.ioDispatcher) {
                reportAllExistsData(ReportChannel.NETWORK.value)
            }
        }
    }
}
