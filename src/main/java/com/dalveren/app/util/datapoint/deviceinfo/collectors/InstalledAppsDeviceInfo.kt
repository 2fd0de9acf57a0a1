package com.dalveren.app.util.datapoint.deviceinfo.collectors

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import android.util.Base64
import androidx.browser.a_2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.DeviceStore
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.InstalledAppInfo
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.libdeviceinfo.userapps.InstalledAppsCollector
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.device.installedappinfo.GetInstallAppInfoPopupHandler
import com.ixbevo.merge_common.device.installedappinfo.GetInstalledAppConsent
import com.dalveren.sz.picuploadsdk.Logger2
import com.dalveren.datapoint.model.detail.AppList
import com.dalveren.datapoint.model.detail.AppInfo as DetailAppInfo
import loan.data_point.AppInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports installed packages (id, name, first install and last update time) only while
 * isForbiddenToGetAppInfo is false.
 */
class InstalledAppsDeviceInfo : DeviceInfoCollector {
    val store: DeviceStore =
        ShopeeApplication.getInstance().userComponent!!.deviceStore

    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        // When forbidden, the section is null and no InstalledAppsCollector is created, so the
        // package list is never read.
        val installAppsInfo = if (isForbiddenToGetAppInfo) null else {
            val installedAppsCollector = InstalledAppsCollector(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
            InstalledAppInfo(
                installedAppsCollector.apps.map { info ->
                    AppInfo.Builder()
                        .app_id(info.packageName)
                        .app_name(info.appName)
                        .first_installed_time(info.firstInstalledTime.toLong())
                        .last_updated_time(info.lastUpdatedTime.toLong())
                        .build()
                }
            )
        }
        // The installed-app list is the only section filled here; the others stay null.
        return DataContent(
            null,
            null,
            null,
            store.deviceId,
            contentInfo.timeNow,
            store.lastLoginDevice,
            null,
            null,
            installAppsInfo,
            Base64.encodeToString(store.appName.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            1,
            AppManagerHelper.getAppVersion(),
            store.brand,
            null,
            contentInfo.triggerSource,
        )
    }

    override fun createTrackerContent(): TrackerContent {
        return TrackerContent(
            null,
            null,
            null,
            null,
            null,
            if (isForbiddenToGetAppInfo) null else {
                // Same gate as createDataContent: an AppList is built only when allowed, and
                // otherwise the slot is null.
                AppList().apply {
                    val installedAppsCollector = InstalledAppsCollector(
                        ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext
                    )
                    appInfoList = installedAppsCollector.apps.map { info ->
                        DetailAppInfo.Builder()
                            .app_id(info.packageName)
                            .app_name(info.appName)
                            .first_installed_time(info.firstInstalledTime)
                            .last_updated_time(info.lastUpdatedTime)
                            .build()
                    }
                }
            },
            null,
            null,
            null,
        )
    }

    /**
     * When forbidden, a_2.s receives an empty string, not "{}".
     */
    fun getInstalledAppsJson(): String {
        return (if (isForbiddenToGetAppInfo) null else InstalledAppsCollector(
            ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext
        ))?.let {
            val result = JSONObject()
            val installedApps = JSONArray()
            // If listing or serialising any app throws, the exception is dropped before
            // "InstalledApps" is added, so the output is "{}" and the partial array is discarded.
            try {
                it.apps.forEach { info ->
                    installedApps.put(info.toJson())
                }
                result.put("InstalledApps", installedApps)
            } catch (e: Exception) {
            }
            result.toString()
        }.orEmpty().let { a_2.s(it) }
    }

    /**
     * Evaluated once per instance by lazy, so later config or consent changes are not seen by an
     * existing collector.
     */
    val isForbiddenToGetAppInfo: Boolean by lazy {
        when {
            // If "allow_valid_device_info_report" is true, the result is false without looking at
            // the popup or consent state. This branch also logs.
            CcmsConfigReader.getBoolean(
                "spp_app_config",
                "allow_valid_device_info_report",
                false
            ) -> {
                Logger2.e("DeviceInfoHelper", "isForbiddenToGetAppInfo=false")
                false
            }
            // Otherwise the result is true if the popup was declined, or if consent is not AGREE
            // and the phase2 flag is false. Example: not declined, selection not AGREE, phase2
            // true gives false.
            GetInstallAppInfoPopupHandler.isDeclined || !(GetInstalledAppConsent.getSelection() == GetInstalledAppConsent.ConsentSelection.AGREE.value ||
                CcmsConfigReader.getBoolean(
                    "spp_app_config",
                    "allow_valid_device_info_report_phase2",
                    false
                )
                ) -> true
            else -> false
        }
    }
}
