/*
 * Runs a fixed sequence of one-shot chores after app launch, in the order written, with any
 * context taken from the weak reference in PostLaunchTasksParams and all other state read from
 * singletons and injected stores. It first sets up cookies, Firebase performance collection,
 * tracking metadata and a one-time ABI report, then either reschedules or cancels the data-point
 * work and fires one SyncTask per device-info collector. Next it deletes or trims stale caches,
 * sharing folders and large MMKV files, and writes CXI log records. If the context is still alive
 * and the disk usage manager is enabled, it registers cleanup callbacks in several groups and then
 * cancels pending cleanup. It ends by zipping logs and starting a few deferred initializers.
 */
package com.dalveren.app.domain.interactor.util

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.work.impl.background.systemalarm.RescheduleReceiver
import com.google.firebase.perf.FirebasePerformance
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.AppDataStore
import com.dalveren.app.data.store.DeviceConfigStore
import com.dalveren.app.data.store.DeviceListStore
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.data.store.SettingConfigStore
import com.dalveren.app.diskusagemanager.AppWebViewCleanupCallback
import com.dalveren.app.diskusagemanager.DiskUsageManagerProvider
import com.dalveren.app.diskusagemanager.DiskUsageModule
import com.dalveren.app.diskusagemanager.DiskUsageSettingsHolder
import com.dalveren.app.diskusagemanager.VersionMappingComparator
import com.dalveren.app.diskusagemanager.callback.AppReactCleanupCallback
import com.dalveren.app.diskusagemanager.callback.AptLogCleanupCallback
import com.dalveren.app.diskusagemanager.callback.DbCleanupCallback
import com.dalveren.app.diskusagemanager.callback.DiskCleanUpCallbackRegistrar
import com.dalveren.app.diskusagemanager.callback.HttpCacheCleanupCallback
import com.dalveren.app.diskusagemanager.callback.ImageCacheFoldersMonitorCallback
import com.dalveren.app.diskusagemanager.callback.LruCacheModuleCleanupCallback
import com.dalveren.app.diskusagemanager.callback.MmkvCleanupCallback
import com.dalveren.app.diskusagemanager.callback.OfflineWebCleanupCallback
import com.dalveren.app.diskusagemanager.callback.OkhttpTempCleanupCallback
import com.dalveren.app.diskusagemanager.callback.ReactHttpCacheCleanupCallback
import com.dalveren.app.diskusagemanager.callback.ReactHttpFrescoCacheCleanupCallback
import com.dalveren.app.diskusagemanager.callback.SharedPrefsCleanupCallback
import com.dalveren.app.diskusagemanager.callback.WebViewCacheCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.ApmCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.FeedsCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.LivestreamingCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MFEFaceTrackerLiteBundleCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MediaSDKCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.MmcCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.PicassoCacheCleanupCallback
import com.dalveren.app.diskusagemanager.callback.business.SZLogCleanupCallback
import com.dalveren.app.diskusagemanager.PathUtils
import com.dalveren.app.network.UpdateShopeeNetworkInteractor
import com.dalveren.app.network.http.util.NetworkUtils2
import com.dalveren.app.pkgsize.diskusage.GetDiskUsageSize
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.react.modules.app.data.RnBundleInfoHolder
import com.dalveren.app.tracking.splogger.entity.CXIData
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.util.AnalyticsUserTracker
import com.dalveren.app.util.ClientStatsSyncManager
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.MainThreadUtils
import com.dalveren.app.util.FacebookAppLinkInitializer
import com.dalveren.app.util.datapoint.DataPointRunnable
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.app.util.datapoint.base.common.SyncTask
import com.dalveren.app.util.datapoint.base.common.SyncTrigger
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointGate
import com.dalveren.app.util.datapoint.base.triggerSource.HfTriggerCondition
import com.dalveren.app.util.datapoint.base.triggerSource.InstalledAppTrigger
import com.dalveren.app.util.datapoint.base.triggerSource.IaTriggerAction
import com.dalveren.app.util.datapoint.base.triggerSource.LowFrequencyTrigger
import com.dalveren.app.util.datapoint.base.triggerSource.LfTriggerAction
import com.dalveren.app.util.datapoint.base.triggerSource.MiddleFrequencyTrigger
import com.dalveren.app.util.datapoint.base.triggerSource.MfTriggerAction
import com.dalveren.app.util.datapoint.base.triggerSource.NotificationTriggerCondition
import com.dalveren.app.util.datapoint.base.triggerSource.PermissionStatusTrigger
import com.dalveren.app.util.datapoint.base.triggerSource.PermissionStatusTriggerAction
import com.dalveren.app.util.datapoint.deviceinfo.collectors.HighFrequencyDeviceInfo
import com.dalveren.app.util.datapoint.deviceinfo.collectors.InstalledAppsDeviceInfo
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo
import com.dalveren.app.util.datapoint.notification.DataPointContentBuilder
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import com.dalveren.app.util.firebase.FirebaseFinishNotifier
import com.dalveren.app.util.firebase.SetPerformanceEnabledAction
import com.dalveren.app.util.sharedpref.NonBlockingPrefToggleListener
import com.dalveren.app.domain.interactor.base.BaseInteractor
import com.dalveren.app.domain.interactor.ringtone.NotificationSoundConfigInteractor
import com.dalveren.app.manager.FileManager
import com.dalveren.app.manager.ManagerFlags
import com.dalveren.app.manager.FileManager.StorageType
import com.dalveren.app.plugin.PluginManager2
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.ui.auth2.whatsapp.helper.WhatsAppHelper
import com.dalveren.app.ui.cookie.CookieDialogManager
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.diskusagemanager.CleanUpStore
import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.DiskUsageManagerImpl
import com.dalveren.diskusagemanager.util.DefaultCleanUpCallback
import com.dalveren.launch.network.LaunchNetworkRequest
import com.dalveren.launch.network.SHPNetworkRequestObserverManager
import com.dalveren.libdeviceinfo.extensions.computeSize
import com.dalveren.library.dsmodeldownloader.ModelDownloader
import com.dalveren.logger.manager.LoggerManager
import com.dalveren.splogger.LogZipper
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.utils.EnvUtils
import com.dalveren.shopeetracker.ShopeeTracker
import com.tencent.mmkv.MMKV
import com.ixtefen.android.appkit.logging.AppLogger
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Dependencies come in through the constructor, and eventBusHelper is only passed on to
 * BaseInteractor. logger and ringtoneInteractor are declared var, but this class only reads them.
 */
class PostLaunchTasksInteractor(private val analyticsTracker: AnalyticsUserTracker, private val settingConfigStore: SettingConfigStore, eventBusHelper: EventBusHelper, private val appDataHelper: RnBundleInfoHolder, private val advertisingIdStore: DeviceStore, private val appStateStore: AppDataStore, private val deviceListStore: DeviceListStore, private var logger: ClientStatsSyncManager, private var ringtoneInteractor: NotificationSoundConfigInteractor, private val networkManager: UpdateShopeeNetworkInteractor) : BaseInteractor(eventBusHelper) {
    /**
     * params must be a PostLaunchTasksParams, or the cast throws before any work is done. Most
     * steps have their own try block, so one failing chore usually does not stop the rest. Steps
     * outside a try block, such as the casts and the version parse further down, end the method if
     * they throw.
     */
    override fun execute(params: BaseInteractor.BaseInteractorParams) {
        // The result is null once the caller's context has been garbage collected. It is checked
        // only before the disk-usage block; every other step uses the application singleton.
        val context = (params as PostLaunchTasksParams).contextRef.get()
        appDataHelper.cookiePrefVersion
        // The cookie manager is initialised before its sync flags are assigned from feature
        // toggles.
        CookieManagerHolder.init(ShopeeApplication.getInstance(), false)
        CookieManagerHolder.useSyncManager = FeatureToggle2.getToggleValue("android_cookie_use_manager_v2", true)
        CookieManagerHolder.backgroundSyncEnabled = FeatureToggle2.getToggleValue("android_cookie_manager_background_sync", false)
        CookieDialogManager.cookieConsent = false
        ManagerFlags.setPostLaunchStarted(true)
        ManagerFlags.setPostLaunchFinished(true)
        // Copies the user info from the application's user component into NetworkUtils2 for later
        // network calls.
        NetworkUtils2.setUserInfo(ShopeeApplication.getInstance().userComponent.getUserInfo())
        PluginManager2.onPostLaunchTask()
        // Below API 23, performance collection is enabled on every launch; from API 23 it is
        // enabled only when the device is not in the device list, and otherwise nothing happens.
        // In both cases, if FirebaseFinishNotifier has not finished, a SetPerformanceEnabledAction
        // callback is queued instead of enabling right away. Exceptions are only logged.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (FirebaseFinishNotifier.isFinished()) {
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true)
                } else {
                    FirebaseFinishNotifier.addCallback(SetPerformanceEnabledAction())
                }
            } else if (!deviceListStore.isInDeviceList) {
                if (FirebaseFinishNotifier.isFinished()) {
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true)
                } else {
                    FirebaseFinishNotifier.addCallback(SetPerformanceEnabledAction())
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        // The advertising id in the tracking meta is replaced only when it is null or differs from
        // the stored preference. For example, if the meta holds A and the preference holds B, the
        // meta becomes B and a new TrackingMetaProvider wrapping that meta is installed. If both
        // are equal and non-null, nothing changes.
        val tracker = ShopeeTracker.getInstance().trackingMeta
        // The injected DeviceStore must really be a DeviceConfigStore. Otherwise the cast throws
        // outside any try block and execute stops here.
        val advertisingId = (advertisingIdStore as DeviceConfigStore).advertisingIdPreference.get()
        if (tracker.advertising_id == null || tracker.advertising_id != advertisingId) {
            tracker.advertising_id = advertisingId
            ShopeeTracker.getInstance().setTrackingMetaFunction(TrackingMetaProvider(tracker))
        }
        // The 64-bit ABI event is logged only while abiInfoReported is false. The flag is set
        // right after logging, so later launches skip it. If reading SUPPORTED_64_BIT_ABIS throws,
        // the event still goes out with "No".
        if (!appStateStore.abiInfoReported.value) {
            val bundle = Bundle()
            val supported = try {
                Build.SUPPORTED_64_BIT_ABIS.isNotEmpty()
            } catch (e: Exception) {
                AppLogger.d(e)
                false
            }
            bundle.putString("Supported", if (supported) "Yes" else "No")
            analyticsTracker.logEvent("64-Bit Architectures", bundle)
            appStateStore.abiInfoReported.value = true
        }
        // When data points are on for the current user id, the steps run in order: WorkManager
        // jobs tagged DataPointService are cancelled, WorkManager's RescheduleReceiver is disabled
        // without killing the app, and DataPointRunnable(0) runs at once and then every
        // dataPointPeriod3 minutes on a new single-thread scheduler.
        if (settingConfigStore.isDataPointOn(SppAuthManager2.userId)) {
            // enable datapointservice
            try {
                AppLogger.h("DataPointerFixer cancel tasks")
                androidx.work.WorkManager.getInstance(ShopeeApplication.getInstance()).cancelAllWorkByTag("DataPointService")
                ShopeeApplication.getInstance().packageManager.setComponentEnabledSetting(ComponentName(ShopeeApplication.getInstance(), RescheduleReceiver::class.java), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
                // By the ScheduledExecutorService contract, a period of zero or less throws
                // IllegalArgumentException, which the Throwable catch below logs. Also, if one run
                // throws, later runs are suppressed.
                Executors.newScheduledThreadPool(1).scheduleAtFixedRate(DataPointRunnable(0), 0, SettingConfigStore.getInstance().dataPointPeriod3, TimeUnit.MINUTES)
            } catch (throwable: Throwable) {
                AppLogger.d(throwable)
            }

        } else {
            // disable datapointservice
            try {
                // This branch only cancels the tagged work and leaves the RescheduleReceiver's
                // enabled state as it is.
                androidx.work.WorkManager.getInstance(ShopeeApplication.getInstance()).cancelAllWorkByTag("DataPointService")
            } catch (throwable: Throwable) {
                AppLogger.d(throwable)
            }

        }
        try {
            AppLogger.h("BundleSyncScheduler", "disable bundle sync service, cancel tasks")
            // Work tagged BundleSyncService is cancelled on every launch, whatever the data-point
            // setting.
            androidx.work.WorkManager.getInstance(ShopeeApplication.getInstance()).cancelAllWorkByTag("BundleSyncService")
        } catch (throwable: Throwable) {
            AppLogger.d(throwable)
        }


        val storage = DataPointGate.dataStore
        val highFrequencyDeviceInfo = HighFrequencyDeviceInfo()
        // Each SyncTask pairs a collector's data content with its tracker content. The data
        // content is stamped with the current unix time and the APP_LAUNCH trigger. The task also
        // gets a filter and a success callback, and execute runs only after apply has set every
        // field.
        SyncTask("HFSyncInfo").apply {
            content = highFrequencyDeviceInfo.createDataContent(
                ContentInfo(
                    CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = highFrequencyDeviceInfo.createTrackerContent()
            filter = HfTriggerCondition()
            successCallback = com.alibaba.gaiax.dre.adapter.a_2()
        }.execute()
        val installedAppsDeviceInfo = InstalledAppsDeviceInfo()
        // The same InstalledAppsDeviceInfo instance feeds the content, the tracker content, the
        // InstalledAppTrigger filter and the IaTriggerAction callback.
        SyncTask("IASyncInfo").apply {
            content =
                installedAppsDeviceInfo.createDataContent(ContentInfo(CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = installedAppsDeviceInfo.createTrackerContent()
            filter = InstalledAppTrigger(installedAppsDeviceInfo)
            successCallback =
                IaTriggerAction(installedAppsDeviceInfo)
        }.execute()
        val lowFrequencyDeviceInfo = LowFrequencyDeviceInfo()
        // The LowFrequencyDeviceInfo instance is shared by content, filter and callback, in the
        // same way as the installed-apps task.
        SyncTask("LFSyncInfo").apply {
            content =
                lowFrequencyDeviceInfo.createDataContent(ContentInfo(
                    CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = lowFrequencyDeviceInfo.createTrackerContent()
            filter = LowFrequencyTrigger(lowFrequencyDeviceInfo)
            successCallback =
                LfTriggerAction(lowFrequencyDeviceInfo)
        }.execute()

        val middleFrequencyDeviceInfo = MiddleFrequencyDeviceInfo()
        // The MiddleFrequencyDeviceInfo instance is shared by content, filter and callback, in the
        // same way as the tasks above.
        SyncTask("MFSyncInfo").apply {
            content =
                middleFrequencyDeviceInfo.createDataContent(ContentInfo(CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = middleFrequencyDeviceInfo.createTrackerContent()
            filter = MiddleFrequencyTrigger(middleFrequencyDeviceInfo)
            successCallback =
                MfTriggerAction(middleFrequencyDeviceInfo)
        }.execute()

        val notificationFrequencyDeviceInfo = DataPointContentBuilder()
        // DataPointContentBuilder supplies both contents for the notification task, which is
        // filtered by NotificationTriggerCondition.
        SyncTask("NotificationSyncInfo").apply {
            content =
                notificationFrequencyDeviceInfo.createDataContent(ContentInfo(CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = notificationFrequencyDeviceInfo.createTrackerContent()
            filter = NotificationTriggerCondition()
            successCallback = androidx.constraintlayout.widget.i()
        }.execute()

        // Any exception while submitting this worker task is swallowed without logging.
        try {
            ThreadPoolRunner.runOnWorker(com.facebook.shopee.react.ReactIntTask(2))
        } catch (e: Exception) {
        }
        // The permission collector gets the application and DataPointGate's user store. The same
        // collector is then used for content, filter and callback.
        var permissionDeviceInfo = PermissionDeviceInfo(ShopeeApplication.getInstance(), DataPointGate.userStore)
        SyncTask("PermissionStatusSyncInfo").apply {
            content =
                permissionDeviceInfo.createDataContent(ContentInfo(CountryDateFormats.currentUnixTime(),
                    SyncTrigger.APP_LAUNCH.value))
            source = SyncTrigger.APP_LAUNCH.value
            trackerContent = permissionDeviceInfo.createTrackerContent()
            filter = PermissionStatusTrigger(permissionDeviceInfo)
            successCallback =
                PermissionStatusTriggerAction(
                    permissionDeviceInfo)
        }.execute()

        // Client stats are sent with the caller tag "PostLaunchTaskInteractor".
        logger.sendClientStats("PostLaunchTaskInteractor")
        // For a logged-out user, the AB testing, auto-login and unread-count launch requests are
        // reported to the observer manager as finished, without this method making those requests.
        if (!SppAuthManager2.isLoggedIn) {
            SHPNetworkRequestObserverManager.getInstance().onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestABTesting)
            SHPNetworkRequestObserverManager.getInstance().onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestAutoLogin)
            SHPNetworkRequestObserverManager.getInstance().onRequestFinished(LaunchNetworkRequest.SHPLaunchNetworkRequestUnreadCount)
        }
        val whatsAppEnabled = WhatsAppHelper.state.get()
        // The notification sound config runs only when the environment reports Indonesia.
        if (EnvUtils.isIndonesia()) {
            ringtoneInteractor.executeAndTrace()
        }

        val cachePath = ShopeeApplication.getInstance().cacheDir
        // The REACT_HTTP_CACHE folder under cacheDir is deleted whole on every launch where it
        // exists.
        val httpCacheFolder = File(cachePath, "REACT_HTTP_CACHE")
        if (httpCacheFolder.exists()) {
            try {
                httpCacheFolder.deleteRecursively()
            } catch (e: Exception) {
                AppLogger.d(e)
            }

        }

        // drop oversized legacy image and http caches
        val application: Context = ShopeeApplication.getInstance()
        val appCacheDir = application.applicationContext.cacheDir
        val appFilesDir = application.applicationContext.filesDir
        val picassoCacheFolder = File(appCacheDir, "picasso-cache")
        // Each legacy folder is deleted whole only when computeSize is strictly above that
        // folder's own limit: 73400320 here, then 5242880 and 3145728. For example, picasso-cache
        // at exactly 73400320 is kept, and at 73400321 it is removed.
        if (picassoCacheFolder.computeSize() > 73400320L) {
            picassoCacheFolder.deleteRecursively()
        }
        val shopeePicassoCacheFolder = File(appCacheDir, "shopee_picasso_cache")
        if (shopeePicassoCacheFolder.computeSize() > 5242880L) {
            shopeePicassoCacheFolder.deleteRecursively()
        }
        val frescoCacheFolder = File(appCacheDir, "REACT_HTTP_CACHE_FRESCO")
        if (frescoCacheFolder.computeSize() > 3145728L) {
            frescoCacheFolder.deleteRecursively()
        }
        try {
            // The .Fabric folder under filesDir is removed, and exceptions are swallowed.
            File(appFilesDir, ".Fabric").deleteRecursively()
        } catch (e: Exception) {
        }
        // image_cache is deleted on every launch, with no size check and no try block.
        File(appCacheDir, "image_cache").deleteRecursively()

        val spLogger = SpLoggerHelper.getLogger()
        // Four CXI records are logged in turn: app, device, network and disk info. If
        // userComponent is null, the !! throws, and the silent Throwable catch skips all four
        // records.
        if (spLogger != null) {
            try {
                val deviceInfo = ShopeeApplication.getInstance().userComponent!!.deviceInfo
                spLogger.logWithCallback(ShopeeApplication.getInstance().coreContext, "CXI", CXIData(CXIData.AppInfo()), null)
                spLogger.logWithCallback(ShopeeApplication.getInstance().coreContext, "CXI", CXIData(CXIData.DeviceInfo(deviceInfo)), null)
                spLogger.logWithCallback(ShopeeApplication.getInstance().coreContext, "CXI", CXIData(CXIData.NetworkInfo(deviceInfo)), null)
                spLogger.logWithCallback(ShopeeApplication.getInstance().coreContext, "CXI", CXIData(CXIData.DiskInfo(deviceInfo)), null)
            } catch (throwable: Throwable) {
            }
        }

        try {
            val fileManager = FileManager.instance
            // The external sharing folder is picked by storage type: scoped storage uses
            // getExternalFilesDir("sharing"), legacy storage uses rootPath plus "sharing", and any
            // other type gives null. Whatever is found is deleted along with the internal sharing
            // folder, and a null path is skipped.
            val sharingPath: String? = when (fileManager.storageType) {
                StorageType.EXTERNAL_SCOPED -> ShopeeApplication.getInstance().getExternalFilesDir("sharing")?.absolutePath
                StorageType.EXTERNAL_LEGACY -> {
                    val path = fileManager.rootPath + File.separator + "sharing"
                    FileManager.ensureDirectory(path)
                    path
                }
                else -> null
            }
            val internalSharingPath = FileManager.getInternalDirPath("sharing", false)
            if (sharingPath != null) {
                File(sharingPath).deleteRecursively()
            }
            if (internalSharingPath != null) {
                File(internalSharingPath).deleteRecursively()
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        try {
            // The notification_media folder is deleted if it exists. Any exception from resolving
            // or deleting it is only logged.
            val notificationMediaFolder = File(FileManager.instance.getDirPath("notification_media", false))
            if (notificationMediaFolder.exists()) {
                notificationMediaFolder.deleteRecursively()
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }

        try {
            // A null root dir means MMKV was not initialised, and trimming is skipped.
            val mmkvRootDir = MMKV.getRootDir()
            if (mmkvRootDir == null) {
                AppLogger.h("stop trim mmkv, mmkv not initialized")
            } else {
                val mmkvOptimizationConfig = SettingConfigStore.getInstance().diskUsageManagerConfig.mmkvOptimizationConfig
                val mmkv = MMKV.defaultMMKV()
                val lastTrimTime = mmkv.getLong("KEY_LAST_TRIM_TIME", 0L)
                // The interval is converted from hours to milliseconds. With a 24-hour setting and
                // a last trim at T, trimming is skipped until the current time reaches T +
                // 86400000. The stored default of 0 means the first launch always trims.
                val trimInterval = TimeUnit.MILLISECONDS.convert(mmkvOptimizationConfig.mmkvTrimTimeIntervalInHours, TimeUnit.HOURS)
                if (System.currentTimeMillis() < lastTrimTime + trimInterval) {
                    AppLogger.h("stop trim mmkv, in time interval")
                } else {
                    // The timestamp is saved before the scan, so a failure during the scan still
                    // delays the next attempt by a full interval.
                    mmkv.putLong("KEY_LAST_TRIM_TIME", System.currentTimeMillis())
                    val files = File(mmkvRootDir).listFiles()
                    if (files != null && files.isNotEmpty()) {
                        for (file in files) {
                            // Only regular files whose names don't end in ".crc" and whose length
                            // is above the configured threshold are opened by file name as MMKV
                            // IDs and trimmed. Each trim logs the old length and the new
                            // totalSize.
                            if (file.isFile && !file.name.endsWith(".crc") && file.length() > mmkvOptimizationConfig.mmkvTrimFileSizeThreshold) {
                                val length = file.length()
                                val fileMmkv = MMKV.mmkvWithID(file.name)
                                fileMmkv.trim()
                                AppLogger.h("trim mmkv file:" + file.name + " from:" + length + " to:" + fileMmkv.totalSize())
                            }
                        }
                    } else {
                        AppLogger.h("stop trim mmkv, no files")
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }

        // Registers the camera log callback and sets the camera log level to warning.
        com.otaliastudios.cameraview.CameraLogger.registerLogger(CameraLogCallback())
        com.otaliastudios.cameraview.CameraLogger.setLogLevel(com.otaliastudios.cameraview.CameraLogger.LEVEL_WARNING)
        // Calls update on the injected network interactor.
        networkManager.update()

        // The whole disk-usage block is skipped when the weak context has been collected; inside
        // it, it refers to that context.
        context?.let {
            val appContext = ShopeeApplication.getInstance()
            val dataFolder = appContext.filesDir.parent
            val config = appContext.userComponent.getSettingConfigStore().diskUsageManagerConfig
            val callbackRegistrar =
                DiskCleanUpCallbackRegistrar(config)
            if (DiskUsageManagerProvider.isDiskUsageManagerEnabled()) {
                val coreContext = appContext.coreContext
                // The manager factory must be a DiskUsageSettingsHolder, or this cast throws and
                // ends execute.
                val settings = DiskUsageManagerProvider.managerFactory as DiskUsageSettingsHolder
                if (settings.getSettings().enable) {
                    // Each remote mapping's directories go through PathUtils.convertPath and are
                    // saved as records under the mapping's feature name.
                    settings.getSettings().remoteCleanupCallbackConfig.mappings.forEach {
                        settings.diskUsageManager.saveRecords(it.featureName, it.directories.map { dir ->
                            PathUtils.convertPath(
                                dir)
                        })
                    }

                    // The app version must parse as a Long, or NumberFormatException ends execute,
                    // because this block is not wrapped in try.
                    val versionName = AppManagerHelper.getAppVersion().toLong()

                    // After sorting with VersionMappingComparator, the first enabled mapping whose
                    // range contains the version wins. A range matches when start <= v < end, or
                    // when v >= start and end is -1, which means no upper bound. For example, v =
                    // 300 matches both 200..-1 and 250..400, and whichever sorts first is used.
                    // With no match the result is (null, false), and nothing below runs.
                    val (matchingVersionMappings, enableEarlyClean) = settings.getSettings().remoteCleanupCallbackConfigWithVersion.mappingsWithVersion
                        .sortedWith(VersionMappingComparator<Any>())
                        .firstOrNull {
                            (it.startVersion <= versionName && versionName < it.endVersion && it.enabled) ||
                                (versionName >= it.startVersion && it.endVersion == -1L && it.enabled)
                        }
                        ?.let { it.mappings to it.forEarlyCleanup } ?: (null to false)
                    matchingVersionMappings?.forEach {
                        val convertedDirs = it.directories.map { dir ->
                            PathUtils.convertPath(
                                dir)
                        }
                        // For an early-cleanup mapping, its converted paths are saved as records.
                        // Otherwise each entry becomes a DefaultCleanUpCallback set as a default
                        // callback.
                        if (enableEarlyClean) {
                            settings.diskUsageManager.saveRecords(it.featureName, convertedDirs)
                        } else {
                            settings.diskUsageManager.setDefaultCallback(DefaultCleanUpCallback(it.featureName, filesOrDirectories = convertedDirs))
                        }
                    }
                }

                // These built-in callbacks always follow the store's records. The WebView cache
                // path is dataFolder/cache/webview_<packageName>; for example, a parent of
                // "/data/x" gives "/data/x/cache/webview_pkg".
                val defaultCallbacks = listOf<DiskUsageManager.DiskCleanUpCallback>(
                    HttpCacheCleanupCallback(),
                    ReactHttpCacheCleanupCallback(),
                    ReactHttpFrescoCacheCleanupCallback(),
                    PicassoCacheCleanupCallback(),
                    LruCacheModuleCleanupCallback(),
                    AptLogCleanupCallback(),
                    DbCleanupCallback(),
                    ImageCacheFoldersMonitorCallback(),
                    OkhttpTempCleanupCallback(),
                    AppWebViewCleanupCallback(
                        config.webviewCacheConfig.maxAppWebViewPackageStorageSize,
                        coreContext
                    ),
                    WebViewCacheCleanupCallback(
                        "${dataFolder}${File.separatorChar}cache${File.separatorChar}webview_${ShopeeApplication.getInstance().packageName}",
                        config.webviewCacheConfig.maxCacheWebViewStorageSize,
                        coreContext
                    )
                )
                // If no CleanUpStore service is found, only the default callbacks are registered
                // in this call.
                val cleanupStore = ServiceRouter.instance.getService(CleanUpStore::class.java)
                callbackRegistrar.updateCallbacks(
                    it,
                    coreContext,
                    (cleanupStore?.records ?: listOf()) + defaultCallbacks,
                    false
                )

                // 注册业务线清理策略
                when (DiskUsageManagerProvider.listenerProvider) {
                    is DiskUsageModule -> {
                        // The business-line callbacks are registered only when the listener
                        // provider is a DiskUsageModule; any other provider type adds none. The
                        // ModelDownloader callback is built from the context's application
                        // context.
                        callbackRegistrar.updateCallbacks(
                            it,
                            coreContext,
                            listOf<DiskUsageManager.DiskCleanUpCallback>(
                                ApmCleanupCallback(),
                                FeedsCleanupCallback(),
                                ModelDownloader.getCleanupCallback(it.applicationContext),
                                LivestreamingCleanupCallback(),
                                MediaSDKCleanupCallback(),
                                MFEFaceTrackerLiteBundleCleanupCallback(),
                                MmcCleanupCallback(),
                                SZLogCleanupCallback(),
                            ),
                            false
                        )
                    }
                }
                // This group, and the store history below, are passed with the final flag true,
                // unlike the earlier groups.
                callbackRegistrar.updateCallbacks(
                    it,
                    coreContext,
                    listOf<DiskUsageManager.DiskCleanUpCallback>(
                        SharedPrefsCleanupCallback(),
                        MmkvCleanupCallback(),
                        AppReactCleanupCallback(),
                        OfflineWebCleanupCallback(),
                    ),
                    true
                )
                // History callbacks are registered only when both the CleanUpStore service and its
                // history are non-null.
                ServiceRouter.instance.getService(CleanUpStore::class.java)?.history?.let { history -> callbackRegistrar.updateCallbacks(it, coreContext, history, true) }
            }
            // Runs after all registration is done. The manager returned here must be a
            // DiskUsageManagerImpl for cancelCleanup to be reached.
            if (DiskUsageManagerProvider.isDiskUsageManagerEnabled()) {
                (DiskUsageManagerProvider.getDiskUsageManager(appContext.coreContext) as DiskUsageManagerImpl).cancelCleanup(it.applicationContext)
            }
        }

        GetDiskUsageSize.get().diskUsage()
        try {
            // No separator is added between rootPath and "sp_logs", so the path is correct only if
            // rootPath ends with one. The zip is written inside the same folder it compresses.
            val targetDir = "${ShopeeApplication.getInstance().userComponent.fileStorage.rootPath}sp_logs${File.separatorChar}"
            val resultZipFile = "${targetDir}logs.zip"
            // The appender is flushed before zipping, so entries still in the buffer are written
            // to files first.
            com.dalveren.shopeexlog.config.XlogConfig.flushAppender()
            LogZipper.zipLogFiles(targetDir, resultZipFile)
        } catch (e: Exception) {
            // A compression failure is logged through LoggerManager and does not stop the
            // remaining steps.
            LoggerManager.logger.info(ShopeeApplication.getInstance().coreContext, "SpLogCompressionManager", "Compress failed : $e")
        }
        FacebookAppLinkInitializer.initDeferredAppLinks(ShopeeApplication.getInstance())
        // Each link in this chain is null-safe, so if any of them is null the toggle listener is
        // not registered.
        ShopeeApplication.getInstance()?.userComponent?.ccmsConfigManager?.addModuleListener("spp_toggle-android", NonBlockingPrefToggleListener())
        // The main-thread task is posted only on devices that are not low-end and only when the
        // new maps renderer toggle is on.
        if (!Logger2.isLowEndDevice() && FeatureToggle2.getToggleValue("android_google_maps_new_renderer", false)) {
            MainThreadUtils.runOnMainThread(com.facebook.appevents.a_2(3))
        }
    }

    /**
     * The context is held weakly, so these params do not keep the caller alive. The four
     * constructor values are passed to BaseInteractorParams unchanged.
     */
    class PostLaunchTasksParams(context: Context) : BaseInteractor.BaseInteractorParams("PostLaunchTasksInteractor", "use_case_52", 3000, false) {
        val contextRef: WeakReference<Context> = WeakReference(context)
    }
}
