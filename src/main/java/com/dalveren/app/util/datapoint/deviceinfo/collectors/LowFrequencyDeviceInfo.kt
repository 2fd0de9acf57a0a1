package com.dalveren.app.util.datapoint.deviceinfo.collectors

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector
import android.util.Base64
import androidx.browser.a_2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.http.data.datapoint.p1.DataContent
import com.dalveren.app.network.http.data.datapoint.p1.Kernel
import com.dalveren.app.network.http.data.datapoint.p1.LowFrequency
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper
import com.dalveren.app.util.datapoint.base.common.ContentInfo
import com.dalveren.datapoint.model.detail.DeviceProfile
import com.dalveren.datapoint.model.detail.KernelInfo
import com.dalveren.libdeviceinfo.common.v2.DeviceExtraInfo
import com.dalveren.libdeviceinfo.common.v2.HardwareProfile
import org.json.JSONObject

/**
 * Builds the low-frequency section: kernel, build, screen, storage and emulator or hook indicator
 * fields that rarely change.
 */
class LowFrequencyDeviceInfo : DeviceInfoCollector {
    /**
     * All three sources are created once per instance, so both create methods report values
     * captured at construction.
     */
    val hardwareInfo = HardwareProfile(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
    val platformInfo = ShopeeApplication.getInstance().userComponent!!.deviceProvider.systemInfo()
    val environmentInfo = DeviceExtraInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)

    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        // The store is fetched on each call here instead of being held in a field.
        val store = ShopeeApplication.getInstance().userComponent!!.deviceStore
        // LowFrequency fills the first slot, and every other section stays null. Its roughly forty
        // arguments are positional. createTrackerContent passes the same values in the same order,
        // so any added or reordered field must change in both places.
        return DataContent(
            LowFrequency(
                hardwareInfo.mnc,
                hardwareInfo.voicemail,
                Kernel(
                    hardwareInfo.kernel.sysname,
                    hardwareInfo.kernel.release,
                    hardwareInfo.kernel.version,
                    hardwareInfo.kernel.machine,
                ),
                hardwareInfo.fontListHash,
                hardwareInfo.cellNetmask,
                hardwareInfo.sdkVersion,
                hardwareInfo.currentLanguage,
                hardwareInfo.fileAbsolutePath,
                hardwareInfo.basebandVersion,
                hardwareInfo.mcc,
                hardwareInfo.wifiNetmask,
                hardwareInfo.vboxExisting,
                hardwareInfo.goldfishExisting,
                hardwareInfo.bluestacksExisting,
                hardwareInfo.microvirtExisting,
                hardwareInfo.mumutExisting,
                hardwareInfo.securityPatchDate,
                platformInfo.manufacturer,
                platformInfo.model,
                platformInfo.product,
                platformInfo.board,
                platformInfo.hardware,
                platformInfo.fingerprint,
                platformInfo.buildId,
                platformInfo.osVersion,
                platformInfo.totalMemory,
                platformInfo.totalStorage,
                platformInfo.installTime,
                platformInfo.screenResolution,
                platformInfo.screenDensity,
                environmentInfo.extra,
                platformInfo.deviceName,
                hardwareInfo.xposedPackage,
            ),
            null,
            null,
            store.deviceId,
            contentInfo.timeNow,
            store.lastLoginDevice,
            null,
            null,
            null,
            Base64.encodeToString(store.appName.toByteArray(Charsets.UTF_8), Base64.NO_WRAP),
            1,
            AppManagerHelper.getAppVersion(),
            store.brand,
            null,
            contentInfo.triggerSource,
        )
    }

    /**
     * Mirror of createDataContent using DeviceProfile and KernelInfo. Keep the argument order
     * identical to LowFrequency.
     */
    override fun createTrackerContent(): TrackerContent {
        return TrackerContent(
            DeviceProfile(
                hardwareInfo.mnc,
                hardwareInfo.voicemail,
                KernelInfo(
                    hardwareInfo.kernel.sysname,
                    hardwareInfo.kernel.release,
                    hardwareInfo.kernel.version,
                    hardwareInfo.kernel.machine,
                ),
                hardwareInfo.fontListHash,
                hardwareInfo.cellNetmask,
                hardwareInfo.sdkVersion,
                hardwareInfo.currentLanguage,
                hardwareInfo.fileAbsolutePath,
                hardwareInfo.basebandVersion,
                hardwareInfo.mcc,
                hardwareInfo.wifiNetmask,
                hardwareInfo.vboxExisting,
                hardwareInfo.goldfishExisting,
                hardwareInfo.bluestacksExisting,
                hardwareInfo.microvirtExisting,
                hardwareInfo.mumutExisting,
                hardwareInfo.securityPatchDate,
                platformInfo.manufacturer,
                platformInfo.model,
                platformInfo.product,
                platformInfo.board,
                platformInfo.hardware,
                platformInfo.fingerprint,
                platformInfo.buildId,
                platformInfo.osVersion,
                platformInfo.totalMemory,
                platformInfo.totalStorage,
                platformInfo.installTime,
                platformInfo.screenResolution,
                platformInfo.screenDensity,
                environmentInfo.extra,
                platformInfo.deviceName,
                hardwareInfo.xposedPackage,
            ),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
        )
    }

    /**
     * A fresh HardwareProfile is built instead of reusing hardwareInfo, so values are read at call
     * time. Platform and environment fields are not part of this JSON.
     */
    fun getEnvironmentJson(): String {
        val ei = HardwareProfile(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
        val json = JSONObject()
        // If a getter or put throws partway, keys already added stay, the rest are skipped, and
        // the partial JSON is still returned.
        try {
            json.apply {
                put("baseband_version", ei.basebandVersion)
                put("current_language", ei.currentLanguage)
                put("kernel", ei.kernel.toJson())
                put("MCC", ei.mcc)
                put("MNC", ei.mnc)
                put("cell_netmask", ei.cellNetmask)
                put("wifi_netmask", ei.wifiNetmask)
                put("sdk_version", ei.sdkVersion)
                put("file_absolute_path", ei.fileAbsolutePath)
                put("font_list_hash", ei.fontListHash)
                put("voicemail", ei.voicemail)
                put("vbox_existing", ei.vboxExisting)
                put("goldfish_existing", ei.goldfishExisting)
                put("bluestacks_existing", ei.bluestacksExisting)
                put("microvirt_existing", ei.microvirtExisting)
                put("mumut_existing", ei.mumutExisting)
                put("security_patch_date", ei.securityPatchDate)
                put("xposed_package", ei.xposedPackage)
            }
        } catch (e: Exception) {
        }
        return a_2.s(json.toString())
    }
}
