/*
 * Registers the memory module's work: it offers no single task factory and instead returns a
 * memory usage task and a Hermes memory task provider, each built from a LaunchHelper switch and
 * its matching CcmsApmConfig section, while install only logs.
 */
package com.dalveren.luban.module.memory.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.memory.MemoryModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.memory.business.hermes.HermesMemoryTaskProvider
import com.dalveren.luban.module.task.TaskProvider

class MemoryModule : MemoryModuleApi, Module {

    companion object {
        private const val TAG = "MEMORY_Module"
    }

    override fun taskFactory(): TaskProvider? {
        return null
    }

    /**
     * A new list, with new task objects, is built on every call.
     */
    override fun taskFactories(): List<TaskProvider> =
        mutableListOf<TaskProvider>().apply {
            add(MemoryTask(LaunchHelper.memoryUsageMonitorOn, CcmsApmConfig.memoryUsageMonitor))
            add(HermesMemoryTaskProvider(LaunchHelper.hermesMemoryMonitorOn, CcmsApmConfig.hermesMemory))
        }

    override fun install() {
        LLog.verbose(TAG, "MemoryModule install")
    }
}
