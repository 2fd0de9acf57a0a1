/*
 * Builds one Gson-serialized snapshot of changing runtime state: who the user is, app and page
 * state, network, memory, storage, breadcrumbs and bundle versions. The no-argument constructor
 * pulls each value from its collector or utility object at the moment it runs. The primary
 * constructor takes every value explicitly. Each property except processStartTime is a var, so
 * callers can adjust a snapshot before it is serialized.
 */
package com.dalveren.luban.common.model.portal

import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.foreground.AppForegroundMgr
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.PageInfoManager
import com.dalveren.luban.common.utils.page.PageTrackerRegistry
import com.dalveren.luban.common.utils.portal.PortalDataCollector

/**
 * Being a data class, copy() gives a changed snapshot without querying the collectors again, and
 * equals compares every field, including the contents of the breadcrumb list. Gson writes the
 * annotated keys, not the property names. For example, lastEnteredForegroundMs is written as
 * lastEnterForegroundMs, and the capitalized ActivityInfo keeps its capital A in the JSON.
 */
data class VariablePortalInfo(
    @SerializedName("userId")
    var userId: String,

    @SerializedName("session")
    var session: PortalInfo.SessionInfo?,

    @SerializedName("isForeground")
    var isForeground: Boolean,

    @SerializedName("lastEnterForegroundMs")
    var lastEnteredForegroundMs: Long,

    @SerializedName("pageId")
    var pageId: String,

    @SerializedName("fromPage")
    var fromPage: String,

    @SerializedName("ActivityInfo")
    var ActivityInfo: PortalInfo.LogInfo?,

    @SerializedName("networkStatus")
    var networkStatus: String?,

    @SerializedName("networkStatusOrdinal")
    var networkStatusOrdinal: Int?,

    @SerializedName("deviceAvailableMemory")
    var deviceAvailableMemory: Long,

    @SerializedName("deviceAvailableStorage")
    var deviceAvailableStorage: Long,

    @SerializedName("breadCrumbs")
    var breadCrumbs: ArrayList<PortalInfo.Breadcrumb>,

    @SerializedName("processStartTime")
    val processStartTime: Long,

    @SerializedName("deviceId")
    var deviceId: String,

    @SerializedName("dreVersion")
    var dreVersion: String,

    @SerializedName("rnBundleCount")
    var rnBundleCount: Int,

    @SerializedName("rnBundleVersion")
    var rnBundleVersion: String,
) {
    /**
     * Values are read once, here, and are never refreshed afterwards. rnBundleCount falls back to
     * 0 when no host bridge is set. Both timestamps are in the SystemClock.uptimeMillis base, which pauses
     * during deep sleep, so compare them only with other uptime values.
     */
    constructor() : this(
        userId = AppUtils2.getUserId2(),
        session = PortalDataCollector.getSessionInfo(),
        isForeground = AppForegroundMgr.isForeground,
        lastEnteredForegroundMs = SystemClock.uptimeMillis(),
        pageId = PageTrackerRegistry.getActiveTracker().getPageId(),
        fromPage = PageTrackerRegistry.getActiveTracker().getPageTag(),
        ActivityInfo = PortalDataCollector.collectLogInfo(),
        networkStatus = NetworkUtils2.getNetworkStatusName(),
        networkStatusOrdinal = NetworkUtils2.getNetworkStatus().getStatusValue(),
        deviceAvailableMemory = DeviceInfoUtils.getAvailableMemory(),
        deviceAvailableStorage = DeviceInfoUtils.getAvailableStorage(),
        breadCrumbs = PortalDataCollector.getBreadcrumbs(),
        // Process.getStartUptimeMillis exists from API 24 only; older devices keep the construction time.
        processStartTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Process.getStartUptimeMillis() else SystemClock.uptimeMillis(),
        deviceId = AppUtils2.getDeviceId3(),
        // DRE bundle version of the current activity, empty when it cannot be resolved
        dreVersion = PageInfoManager.currentActivityRef?.get()?.let { activity ->
            AppUtils2.hostBridge?.getDreBundleVersion(activity)
        } ?: "",
        rnBundleCount = AppUtils2.hostBridge?.getBundleCount() ?: 0,
        rnBundleVersion = AppUtils2.getBundleVersion2()
    )
}
