package com.dalveren.luban.module.koom.business.celling

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.koom.KoomLeakEventDispatcher
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.module.koom.business.celling.watcher.FastHugeMemoryWatcher
import com.dalveren.luban.module.koom.business.celling.watcher.FdWatcher
import com.dalveren.luban.module.koom.business.celling.watcher.HeapWatcher
import com.dalveren.luban.module.koom.business.celling.watcher.ThreadWatcher
import com.dalveren.luban.module.koom.business.celling.watcher.VirtualMemoryWatcher
import com.dalveren.luban.module.koom.business.celling.watcher.Watcher
import com.dalveren.luban.module.koom.business.dump.DumpManager
import com.dalveren.luban.module.task.BaseTask
import com.dalveren.luban.module.task.TaskProperty
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.SuspendTask
import com.dalveren.luban.threads.runOrRepeat
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The memory ceiling check: every sampleInterval it asks each watcher of the Celling config; the
 * reasons that crossed their limits go as one mask to the KOOM progress listeners
 * (onStateChanged), and a heap dump is asked for when the dump config allows it.
 */
internal class KoomCellingTask(property: TaskProperty) : BaseTask(property) {

    private val config = property.config as CcmsApmConfig.KoomMonitor.Celling

    private val watchers: List<Pair<CellingReason, Watcher>> = listOf(
        CellingReason.HUGE_HEAP to FastHugeMemoryWatcher(config.heapMaxDeltaThreshold, config.heapMaxRatioThreshold),
        CellingReason.FD to FdWatcher(config.fdThreshold, config.fdMaxOvertThresholdCount),
        CellingReason.HEAP to HeapWatcher(config.heapRatioThreshold, config.heapMaxOvertThresholdCount),
        CellingReason.PHYSICAL to Watcher {
            val total = DeviceInfoUtils.getTotalMemory()
            total > 0 && DeviceInfoUtils.getAvailableMemory() * 1.0f / total < config.deviceAvailableMemoryRatioThreshold
        },
        CellingReason.THREAD to ThreadWatcher(config.threadThreshold, config.threadMaxOvertThresholdCount),
        CellingReason.VM to VirtualMemoryWatcher(config.vmRateThreshold, config.vmMaxOvertThresholdCount),
    )

    /** The mask of the reasons whose watchers trigger now; 0 when none does. */
    fun check(): Int {
        var mask = 0
        for ((reason, watcher) in watchers) {
            if (watcher.shouldTrigger()) {
                mask = mask or reason.mask
            }
        }
        return mask
    }

    override fun run() {
        LLog.v(TAG, "KoomCellingTask run $property")
        LubanScope.launch(AppDispatchers.ioDispatcher) {
            SuspendTask({
                val mask = check()
                if (mask != 0) {
                    KoomLeakEventDispatcher.onStateChanged(mask)
                    CcmsApmConfig.koomMonitor?.dump?.let {
                        DumpManager.dumpIfAllowed(it, "celling_${UUID.randomUUID()}")
                    }
                }
            }, true, config.sampleInterval).runOrRepeat()
        }
    }

    companion object {
        private const val TAG = "KOOM_CellingTask"
    }
}
