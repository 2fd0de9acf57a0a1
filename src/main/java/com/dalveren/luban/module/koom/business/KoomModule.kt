/*
 * Entry point of the KOOM module. At install time it removes stored KOOM prefs on
 * loading-rate-limited devices, then starts UploadResumer from the remote upload config if one
 * exists. taskFactories supplies four providers, each given the same monitor switch and KOOM
 * config. addWatchObject hands objects to LeakWatcher only while the monitor switch is on.
 * forceDump asks DumpManager for a dump, if a dump config exists.
 */
package com.dalveren.luban.module.koom.business

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.luban.api.koom.KoomModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.common.mmkv.MmkvManager
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.module.Module
import com.dalveren.luban.module.koom.business.celling.KoomCellingTaskProvider
import com.dalveren.luban.module.koom.business.dump.DumpManager
import com.dalveren.luban.module.koom.business.event.KoomEventListener
import com.dalveren.luban.module.koom.business.event.KoomPortalListener
import com.dalveren.luban.module.koom.business.leak.KoomLeakTaskProvider
import com.dalveren.luban.module.koom.business.leak.LeakWatcher
import com.dalveren.luban.module.koom.business.upload.UploadResumer
import com.dalveren.luban.module.task.TaskProvider
import com.dalveren.luban.upload.UploadConfig
import java.util.UUID

// 该Module为KOOM对外暴露的接口，以及KOOM功能的总控制器。
class KoomModule : Module, KoomModuleApi {

    companion object {
        private const val TAG = "KOOM_Module"
    }

    // 清理受限设备上的KOOM本地记录，并初始化上传配置
    override fun install() {
        LLog.i(TAG, "KoomModule install")
        // The stored-key cleanup runs before the upload setup.
        markStoredKeysForRemove()
        // If koomMonitor or its upload section is null, UploadResumer is not initialized at all.
        CcmsApmConfig.koomMonitor?.upload?.let {
            UploadResumer.init(
                uploadConfig = UploadConfig(
                    it.uploadOnlyWifi,
                    it.uploadRetryInterval,
                    it.uploadFileMaxSize,
                    it.maxLocalSaveInterval
                )
            )
        }
    }

    /**
     * Returns null because the module exposes its providers through taskFactories instead.
     */
    override fun taskFactory(): TaskProvider? = null

    override fun taskFactories(): List<TaskProvider> {
        val taskProviders = mutableListOf<TaskProvider>()
        val ccmsConfig = CcmsApmConfig
        // Each provider receives the switch value read at the moment of this call. Later changes
        // to the switch do not reach providers that were already built.
        taskProviders.add(KoomLeakTaskProvider(LaunchHelper.koomDetectMonitorOn, ccmsConfig.koomMonitor))
        taskProviders.add(KoomCellingTaskProvider(LaunchHelper.koomDetectMonitorOn, ccmsConfig.koomMonitor))
        taskProviders.add(KoomEventListener(LaunchHelper.koomDetectMonitorOn, ccmsConfig.koomMonitor))
        taskProviders.add(KoomPortalListener(LaunchHelper.koomDetectMonitorOn, ccmsConfig.koomMonitor))
        return taskProviders
    }

    // 正常情况下，外部业务只需要依赖该接口加入导致泄漏的对象即可
    override fun addWatchObject(obj: Any, key: String) {
        // When the monitor is off, the watch request is dropped without any log entry.
        if (LaunchHelper.koomDetectMonitorOn) {
            LLog.i(TAG, "add an out watch object, obj.name = ${obj.javaClass.name}, key: $key")
            // An empty key is replaced by a random UUID, then "_out_", then the current epoch
            // milliseconds, so each unnamed watch gets its own key.
            LeakWatcher.watch(obj, if (key.isEmpty()) "${UUID.randomUUID()}_out_${System.currentTimeMillis()}" else key)
        }
    }

    override fun forceDump() {
        CcmsApmConfig.koomMonitor?.dump?.let {
            LLog.i(TAG, "force dump")
            // The reason "manual_" plus a UUID marks this as a forced dump. DumpManager still
            // decides whether the dump actually happens.
            DumpManager.dumpIfAllowed(it, "manual_${UUID.randomUUID()}")
        }
    }

    // 受限设备上移除KOOM相关的MMKV存储记录
    private fun markStoredKeysForRemove() {
        // runCatching swallows any failure here, so install always goes on to the upload setup.
        runCatching {
            if (DeviceInfoUtils.isLoadingRateLimited) {
                with(MmkvManager.mmkv) {
                    // Only the keys for the current version prefix are removed. The unprefixed
                    // legacy retry key and keys from other versions remain.
                    MmkvManager.remove(KoomDumpPrefs.dumpCountKey)
                    MmkvManager.remove(KoomDumpPrefs.lastDumpTimeKey)
                    MmkvManager.remove(KoomDumpPrefs.firstLaunchTimeKey)
                    MmkvManager.remove(KoomDumpPrefs.lastRetryUploadTimeKey)
                    MmkvManager.remove(KoomDumpPrefs.leakObjectClassNameKey)
                }
            }
        }
    }
}
