/*
 * Reports device hardware information once per install, until a delivery succeeds. run checks the
 * task toggle, then launches a coroutine on the IO dispatcher that optionally waits 30 s and calls
 * reportDeviceInfo. That method skips work once an MMKV flag is set and sets the flag only on a
 * DELIVERED result, so failed deliveries are retried on later runs.
 */
package com.dalveren.luban.module.devicelabel.business

import android.os.Looper
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.reporter.ReportResult
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.cpu.CpuUtils
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.screen.ScreenListener
import com.dalveren.luban.module.devicelabel.business.score.DeviceScore
import com.dalveren.luban.module.devicelabel.data.DeviceLabelInfo
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.report.reporter_http.PortalReporter
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.monitor.trace.Tracer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceLabelTask(property: TaskProperty) : BaseTask(property), ScreenListener {

    companion object {
        private const val TAG = "DEVICE_LABEL_DeviceLabelTask"
    }

    private val deviceScoreCollector by synchronizedLazy { DeviceScore() }

    /**
     * 上报设备信息，上报成功后记录标记，不再重复上报
     */
    private suspend fun reportDeviceInfo() {
        // The flag is written only at the DELIVERED branch below, so it means "delivered", not
        // "attempted".
        if (MmkvManager.getBoolean("DeviceLabel_CPU_MODEL_REPORTED", false) == true) {
            return
        }

        // All collection steps share one try, so a failure in any collector, including the
        // unguarded /proc/cpuinfo read in getExtraInfo, drops the whole report and leaves the flag
        // unset.
        val info = try {
            DeviceLabelInfo().apply {
                deviceId = AppUtils2.getDeviceId3()
                deviceModel = DeviceInfoUtils.deviceModel
                cpuModel = DeviceInfoCollector.getCpuModel()
                cpuArchs = DeviceInfoCollector.getCpuArchs()
                cpuFreq = DeviceInfoCollector.getMaxCpuFreqMhz()
                numCpus = CpuUtils.getCpuCount()
                memoryCapacity = (DeviceInfoUtils.getTotalMemory() / 1024).toInt()
                storageCapacity = DeviceInfoUtils.getTotalStorageMb().toInt()

                extra = DeviceInfoCollector.getExtraInfo()
            }
        } catch (throwable: Throwable) {
            // If collection fails, nothing is reported on this run.
            LLog.verbose(TAG, "device info collect failed: $throwable")
            return
        }
        LLog.verbose(TAG, "deviceInfo: $info")
        // Only ReportResult.DELIVERED counts as success. Any other result leaves the flag unset
        // and allows another attempt on the next run.
        val result = PortalReporter.reportResult(info, 0) == ReportResult.DELIVERED
        if (result) {
            MmkvManager.putValue("DeviceLabel_CPU_MODEL_REPORTED", true)
        } else {
            LLog.verbose(TAG, "device info report failed!")
        }
    }

    override fun run() {
        val isMainThread = Looper.getMainLooper() == Looper.myLooper()
        if (isMainThread) {
            // Tracing is bracketed only on the main thread. Each return after begin must call end,
            // which is why both exit paths repeat it.
            Tracer.begin("run", "com/dalveren/luban/module/devicelabel/business/DeviceLabelTask", "runnable")
        }
        LLog.verbose(TAG, "run")

        if (!property.toggleOn) {
            LLog.verbose(TAG, "Device Label toggle off, skip!")
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/luban/module/devicelabel/business/DeviceLabelTask", "runnable")
            }
            return
        }

        // Collection waits 30 000 ms when LaunchHelper.isDelayAssignTask is set, and otherwise
        // starts at once.
        val delays = if (LaunchHelper.isDelayAssignTask) 30 * 1000L else 0L

        // run returns without waiting, and the file reads and network report happen on the IO
        // dispatcher inside this coroutine.
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            delay(delays)
            reportDeviceInfo()
        }

        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/module/devicelabel/business/DeviceLabelTask", "runnable")
        }
    }
}
