/*
 * Keeps a mutable snapshot of page, user, device and network info up to date when extra-info
 * changes are reported, and saves it as JSON to the ANR base-info file. onInfoUpdated does nothing
 * until baseInfo is set. After that, ToggleConfig.isMovingDone picks the path. When it is true,
 * each update refreshes fields and writes the file at once on the Single pool. Otherwise, fields
 * are refreshed on the single dispatcher, and one delayed write covers all updates that arrive
 * during its wait. logIt changes only the fields tied to the reported type.
 */
package com.dalveren.luban.module.anr.business

import android.os.SystemClock
import com.dalveren.luban.base.filecache.extension.writeTruncating
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.model.portal.VariablePortalInfo
import com.dalveren.luban.common.observer.ExtraInfoObserver
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.gson.GsonHelper
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.portal.PortalDataCollector
import com.dalveren.luban.threads.AppDispatchers
import com.dalveren.luban.threads.LubanScope
import com.dalveren.luban.threads.ThreadPoolUtils
import com.dalveren.luban.toggle.ToggleConfig
import com.dalveren.threadpool.PoolType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AnrBaseInfoListener : ExtraInfoObserver {
    @Volatile
    var lastUpdateTime = -1L
    /**
     * Shared snapshot that both paths change in place and then serialize, so a write always
     * carries the latest values of every field.
     */
    var baseInfo: VariablePortalInfo? = null
    /**
     * Pending delayed write on the non-moving path; while it is active, later updates only refresh
     * fields.
     */
    var infoJob: Job? = null
    // 往文件里写入baseInfo的延迟 1分钟
    val delayMillis: Long = 60_000

    /**
     * Any Throwable is caught and dropped here, so a failed refresh or write never reaches the
     * code that reports the update.
     */
    override fun onInfoUpdated(type: ExtraInfoType) {
        try {
            if (baseInfo == null) {
                LLog.print("ANR_Common", "please call onInit first")
                return
            }

            // Example: when false, updates at 0s, 20s and 50s share the job started at 0s, so the
            // file is written once at about 60s with all three changes.
            val isMovingDone = ToggleConfig.isMovingDone
            if (isMovingDone) {
                ThreadPoolUtils.executeOn({
                    try {
                        logIt(type)
                        // Serializes the whole current snapshot, not just the fields changed by
                        // this update.
                        AnrCommon.baseInfoFile?.writeTruncating(LogBaseInfoWriter(this@AnrBaseInfoListener))
                    } catch (e: Throwable) {
                    }
                }, PoolType.Single)
            } else {
                LubanScope.launch(AppDispatchers.singleDispatcher) {
                    // Runs before the job check, so fields are updated even when no new write is
                    // scheduled.
                    logIt(type)

                    if (this@AnrBaseInfoListener.infoJob?.isActive == true) {
                        LLog.verbose("ANR_Common", "skip repeat task")
                        return@launch
                    }

                    // JSON is built after the delay, so it reflects baseInfo at write time, not at
                    // the first update.
                    this@AnrBaseInfoListener.infoJob = launch {
                        // 延迟delayMillis后写入文件，期间的更新不会重复创建写入任务
                        delay(delayMillis)
                        AnrCommon.baseInfoFile?.writeTruncating {
                            LLog.verbose("ANR_Common", "output to file")
                            it.write(GsonHelper.toJson(baseInfo))
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * If baseInfo is null nothing changes; PAGE_ID, BREAD_CRUMB and FOREGROUND also refresh user
     * id, memory and storage.
     */
    private fun logIt(type: ExtraInfoType) {
        when (type) {
            ExtraInfoType.PAGE_ID -> {
                baseInfo?.let {
                    it.pageId = PageTrackerRegistry.getActiveTracker().getPageId()
                    it.fromPage = PageTrackerRegistry.getActiveTracker().getPageTag()
                    it.userId = AppUtils2.getUserId2()
                    it.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                    it.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                    // Falls back to 0 when hostBridge is null.
                    it.rnBundleCount = AppUtils2.hostBridge?.getBundleCount() ?: 0
                    it.rnBundleVersion = AppUtils2.getBundleVersion2()
                    it.deviceId = AppUtils2.getDeviceId3()
                    // Becomes an empty string if the activity reference is gone or hostBridge or
                    // its result is null.
                    it.dreVersion = PageTrackerRegistry.getActiveTracker().getActivityRef()?.get()?.let { activity ->
                        AppUtils2.hostBridge?.getDreBundleVersion(activity)
                    } ?: ""
                }
            }
            ExtraInfoType.BREAD_CRUMB -> {
                baseInfo?.let {
                    it.breadCrumbs = PortalDataCollector.getBreadcrumbs()
                    it.userId = AppUtils2.getUserId2()
                    it.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                    it.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                }
            }
            ExtraInfoType.FOREGROUND -> {
                baseInfo?.let {
                    it.isForeground = AppForegroundMgr.isForeground
                    // Set only on entering the foreground; going to the background keeps the last
                    // entry time, measured in uptime, which excludes deep sleep.
                    if (AppForegroundMgr.isForeground) {
                        it.lastEnteredForegroundMs = SystemClock.uptimeMillis()
                    }
                    it.userId = AppUtils2.getUserId2()
                    it.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                    it.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                }
            }
            ExtraInfoType.ACTIVITY_INFO -> {
                baseInfo?.let {
                    it.ActivityInfo = PortalDataCollector.collectLogInfo()
                }
            }
            ExtraInfoType.NETWORK_STATUS -> {
                baseInfo?.let {
                    it.networkStatus = NetworkUtils2.getNetworkStatusName()
                    it.networkStatusOrdinal = NetworkUtils2.getNetworkStatus().getStatusValue()
                }
            }
            ExtraInfoType.USER_ID -> {
                baseInfo?.let {
                    it.userId = AppUtils2.getUserId2()
                }
            }
            ExtraInfoType.SESSION -> {
                baseInfo?.let {
                    it.session = PortalDataCollector.getSessionInfo()
                }
            }
            ExtraInfoType.MEMORY -> {
                baseInfo?.let {
                    it.deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory()
                }
            }
            ExtraInfoType.STORAGE -> {
                baseInfo?.let {
                    it.deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage()
                }
            }
            else -> {
                // Other types leave baseInfo unchanged.
                LLog.verbose("ANR_Common", "unknown type, skip")
            }
        }
    }
}
