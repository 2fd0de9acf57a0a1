/*
 * On first request, builds and then caches one DiskUsageManagerImpl configured from the user
 * setting store, and serves as the StorageListener that feeds storage summaries into it. On
 * creation, getDiskUsageManager gives the manager a completion callback that reports per-directory
 * cleanup metrics as tracking events. It also registers this object with the storage module and
 * installs a size calculator backed by that module. onStorageInfo converts each summary into the
 * manager's StorageInfo. A feature toggle, read once, gates both the metric reporting and the
 * summary forwarding.
 */
package com.dalveren.app.diskusagemanager

import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.apm.custom.CustomApiProvider
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.core.context.BaseContext
import com.dalveren.core.datastore.DataStoreProvider
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.DiskUsageManagerImpl
import com.dalveren.diskusagemanager.config.CleanUpConfig
import com.dalveren.luban.api.storage.StorageModuleApi
import com.dalveren.luban.api.storage.data.StorageListener
import com.dalveren.luban.api.storage.data.StorageSummaryInfo
import com.dalveren.luban.common.spear.SpearStore
import com.dalveren.luban.common.spear.SpearRegistry
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.TimeUnit

object DiskUsageManagerProvider: StorageListener {
    private var diskUsageManager: DiskUsageManagerImpl? = null
    var initialized = false
    /**
     * Because this is lazy, the toggle is read on first access and kept for the life of the
     * process.
     */
    private val useDiskUsageManagerToggle: Boolean by lazy {
        FeatureToggle2.getToggleValue("android_use_disk_usage_manager", true)
    }

    private val earlyCleanupToggle: Boolean by lazy {
        FeatureToggle2.getToggleValue("android_disk_usage_manager_early_cleanup", true)
    }

    /**
     * Tries SpearStore first, treating any throwable as absent, then the SpearRegistry provider.
     * Once AppContext is initialised, a missing or wrong-typed provider throws, and since lazy
     * retries a failed initialiser, the next access tries again. Before that the result may be
     * null, and the safe calls below then skip the storage module.
     */
    private val storageModuleApi: StorageModuleApi? by lazy {
        var api: StorageModuleApi? = try {
            SpearStore.resolve(StorageModuleApi::class.java)
        } catch (e: Throwable) {
            null
        }
        if (api == null) {
            api = if (AppContext.isInitialized) {
                SpearRegistry.providers[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
                    ?: throw RuntimeException(
                        "get ${StorageModuleApi::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                    )
            } else {
                try {
                    SpearRegistry.providers[StorageModuleApi::class.java]?.invoke() as? StorageModuleApi
                } catch (e: Throwable) {
                    null
                }
            }
        }
        api
    }

    /**
     * One registry instance, which DiskUsageUtilProvider also hands out.
     */
    val diskUsageUtil = com.dalveren.diskusagemanager.DiskCleanUpRegistryImpl()

    internal val listenerProvider by lazy { DiskUsageModule() }
    internal val managerFactory by lazy { DiskUsageSettingsHolder(PathUtils(), diskUsageUtil) }

    /**
     * Returns the cached manager when present. The setting store is read first on every call, but
     * its values are used only when a manager is built.
     */
    @JvmStatic
    fun getDiskUsageManager(baseContext: BaseContext): DiskUsageManager {
        val diskUsageCleanupConfig =
            ShopeeApplication.getInstance().userComponent.settingConfigStore().diskUsageManagerConfig
        val currentDiskUsageManager = diskUsageManager

        if (currentDiskUsageManager != null) {
            return currentDiskUsageManager
        }

        val minimumHoursUntilNextCleanup = diskUsageCleanupConfig.minimumHoursUntilNextCleanup

        // The minimum interval between cleanups is given in hours and converted to milliseconds,
        // with negative values falling back to 24: 6 gives 21,600,000 ms and -1 gives 86,400,000
        // ms.
        val currentManager = DiskUsageManagerImpl(
            baseContext,
            CleanUpConfig(
                diskUsageCleanupConfig.maxTotalStorageSizeByPercentage,
                diskUsageCleanupConfig.maxAvailableStorageSize,
                TimeUnit.MILLISECONDS.convert(
                    if (minimumHoursUntilNextCleanup >= 0L) minimumHoursUntilNextCleanup else 24L,
                    TimeUnit.HOURS,
                ),
                true,
                { it ->
                    if (isDiskUsageManagerEnabled()) {
                        // Indexes metrics by directory so each request mapping's directories can
                        // be looked up. toMap keeps the last metric for a repeated directory, and
                        // a directory without a metric records no event.
                        val folder = it.metrics.map { it.directory to it }.toMap()

                        var isExtremeCleanup = false

                        it.mappings.forEach { diskUsageRequest ->
                            diskUsageRequest.directories.forEach { dir ->
                                val metric = folder[dir]
                                if (metric != null) {
                                    LuBanMgr.getInstance()
                                    // Records one event 9029 per matched directory, with fields in
                                    // a fixed order: feature name, directory, original size, size
                                    // after cleanup, cleaned amount, execution time, folder-size
                                    // query time and reason. If newEvent returns null, every
                                    // record and start call is skipped.
                                    val eventTrackerLuban =
                                        CustomApiProvider.getApi().newEvent(9029)
                                    eventTrackerLuban?.recordText(diskUsageRequest.featureName)
                                    eventTrackerLuban?.recordText(metric.directory)
                                    eventTrackerLuban?.recordValue(metric.folderInfo.originalSize.toDouble())
                                    eventTrackerLuban?.recordValue(metric.folderInfo.sizeAfterCleanup.toDouble())
                                    eventTrackerLuban?.recordValue(metric.folderInfo.totalCleanedUpAmount.toDouble())
                                    eventTrackerLuban?.recordValue(metric.folderInfo.executionTime.toDouble())
                                    eventTrackerLuban?.recordValue(metric.folderInfo.folderSizeQueryExecutionTime.toDouble())
                                    eventTrackerLuban?.recordText(metric.reason)

                                    // Only for this reason are two values from the extreme cleanup
                                    // store appended after the reason, before the event starts.
                                    if (metric.reason == "Extreme cleanup") {
                                        isExtremeCleanup = true

                                        val jsScriptExecutionTime =
                                            DataStoreProvider.openExtremeCleanupStore(
                                                ShopeeApplication.getInstance().coreContext,
                                            ).getLong("jsScriptExecutionTime")
                                        val appUsedDiskSize =
                                            DataStoreProvider.openExtremeCleanupStore(
                                                ShopeeApplication.getInstance().coreContext,
                                            ).getLong("appUsedDiskSize")

                                        eventTrackerLuban?.recordValue(jsScriptExecutionTime.toDouble())
                                        eventTrackerLuban?.recordValue(appUsedDiskSize.toDouble())
                                    }

                                    eventTrackerLuban?.start()
                                }
                            }
                        }

                        // The stored pair is removed only after all metrics are reported, so every
                        // extreme-cleanup event in this run carries the same values. They are not
                        // reported again unless stored anew.
                        if (isExtremeCleanup) {
                            DataStoreProvider.openExtremeCleanupStore(ShopeeApplication.getInstance().coreContext).remove(
                                "jsScriptExecutionTime",
                            )
                            DataStoreProvider.openExtremeCleanupStore(ShopeeApplication.getInstance().coreContext).remove(
                                "appUsedDiskSize",
                            )
                        }
                    }
                },
            ),
        )

        // Registration happens only when a manager is built, so summaries reach this listener from
        // then on. With no storage module, nothing is registered.
        storageModuleApi?.setListener(this)

        diskUsageManager = currentManager

        // A null or negative size from the storage module becomes null: -1 gives null, while 4096
        // stays 4096.
        currentManager.setSizeCalculator(
            sizeCalculator = {
                val calculatedSize = storageModuleApi?.getFolderDiskSize(it)
                if (calculatedSize == null || calculatedSize < 0L) {
                    null
                } else {
                    calculatedSize
                }
            },
        )

        return currentManager
    }

    override fun onStorageInfo(storageSummaryInfo: StorageSummaryInfo) {
        if (isDiskUsageManagerEnabled()) {
            // Builds and caches the manager if no earlier call has done so.
            val manager = getDiskUsageManager(ShopeeApplication.getInstance().coreContext)

            // The cast below holds because getDiskUsageManager only returns DiskUsageManagerImpl
            // instances.
            val info = com.dalveren.diskusagemanager.data.StorageInfo(
                appUsedDiskSize = storageSummaryInfo.appUsedDiskSize,
                availableDiskSize = storageSummaryInfo.availableDiskSize,
                appInternalFolderSize = storageSummaryInfo.appInternalSize,
                appExternalFolderSize = storageSummaryInfo.appExternalSize,
                appInstalledFolderSize = storageSummaryInfo.appInstalledSize,
                totalDiskSize = storageSummaryInfo.totalDiskSize,
                fileList = storageSummaryInfo.fileList.map {
                    com.dalveren.diskusagemanager.data.FileItem(
                        diskSize = it.diskSize,
                        fileSize = it.fileSize,
                        lastModifiedTime = it.lastModifyInternal,
                        path = it.path,
                        isFolder = it.isFolder,
                    )
                },
            )

            (manager as DiskUsageManagerImpl).setStorageInfo(info)
        }
    }

    fun isDiskUsageManagerEnabled(): Boolean =
        useDiskUsageManagerToggle
}
