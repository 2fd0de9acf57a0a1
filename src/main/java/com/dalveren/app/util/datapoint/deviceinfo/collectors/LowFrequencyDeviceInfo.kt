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
import com.dalveren.libdeviceinfo.common.v2.SystemInfo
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
    val hardwareInfo = SystemInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
    val platformInfo = ShopeeApplication.getInstance().userComponent!!.deviceProvider.collectInfo()
    val environmentInfo = DeviceExtraInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)

    override fun createDataContent(contentInfo: ContentInfo): DataContent {
        // The store is fetched on each call here instead of being held in a field.
        val store = ShopeeApplication.getInstance().userComponent!!.deviceStore
        // LowFrequency fills the first slot, and every other section stays null. Its roughly forty
        // arguments are positional. createTrackerContent passes the same values in the same order,
        // so any added or reordered field must change in both places.
        return DataContent(
            LowFrequency(
                hardwareInfo.mobileNetworkCode,
                hardwareInfo.voiceMailNumber,
                Kernel(
                    hardwareInfo.kernelStats.sysname,
                    hardwareInfo.kernelStats.release,
                    hardwareInfo.kernelStats.version,
                    hardwareInfo.kernelStats.machine,
                ),
                hardwareInfo.fontListHash,
                hardwareInfo.deviceStatus,
                hardwareInfo.sdkInt,
                hardwareInfo.language,
                hardwareInfo.filesPath,
                hardwareInfo.radioVersion,
                hardwareInfo.mobileCountryCode,
                hardwareInfo.deviceSerial,
                hardwareInfo.hasEmulatorName,
                hardwareInfo.hasEmulatorBrand,
                hardwareInfo.hasEmulatorModel,
                hardwareInfo.hasEmulatorHardware,
                hardwareInfo.hasEmulatorProduct,
                hardwareInfo.fingerprint,
                platformInfo.manufacturer,
                platformInfo.model,
                platformInfo.product,
                platformInfo.brand,
                platformInfo.displayName,
                platformInfo.wifiMacAddress,
                platformInfo.bluetoothMacAddress,
                platformInfo.androidId,
                platformInfo.buildTimeSeconds,
                platformInfo.totalMemoryKb,
                platformInfo.totalStorageMb,
                platformInfo.screenWidth,
                platformInfo.screenHeight,
                environmentInfo.extra,
                platformInfo.hardware,
                hardwareInfo.xposedModules,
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
                hardwareInfo.mobileNetworkCode,
                hardwareInfo.voiceMailNumber,
                KernelInfo(
                    hardwareInfo.kernelStats.sysname,
                    hardwareInfo.kernelStats.release,
                    hardwareInfo.kernelStats.version,
                    hardwareInfo.kernelStats.machine,
                ),
                hardwareInfo.fontListHash,
                hardwareInfo.deviceStatus,
                hardwareInfo.sdkInt,
                hardwareInfo.language,
                hardwareInfo.filesPath,
                hardwareInfo.radioVersion,
                hardwareInfo.mobileCountryCode,
                hardwareInfo.deviceSerial,
                hardwareInfo.hasEmulatorName,
                hardwareInfo.hasEmulatorBrand,
                hardwareInfo.hasEmulatorModel,
                hardwareInfo.hasEmulatorHardware,
                hardwareInfo.hasEmulatorProduct,
                hardwareInfo.fingerprint,
                platformInfo.manufacturer,
                platformInfo.model,
                platformInfo.product,
                platformInfo.brand,
                platformInfo.displayName,
                platformInfo.wifiMacAddress,
                platformInfo.bluetoothMacAddress,
                platformInfo.androidId,
                platformInfo.buildTimeSeconds,
                platformInfo.totalMemoryKb,
                platformInfo.totalStorageMb,
                platformInfo.screenWidth,
                platformInfo.screenHeight,
                environmentInfo.extra,
                platformInfo.hardware,
                hardwareInfo.xposedModules,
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
        val ei = SystemInfo(ShopeeApplication.getInstance().userComponent!!.deviceProvider.applicationContext)
        val json = JSONObject()
        // If a getter or put throws partway, keys already added stay, the rest are skipped, and
        // the partial JSON is still returned.
        try {
            json.apply {
                put("baseband_version", ei.radioVersion)
                put("current_language", ei.language)
                put("kernel", ei.kernelStats.toJson())
                put("MCC", ei.mobileCountryCode)
                put("MNC", ei.mobileNetworkCode)
                put("cell_netmask", ei.deviceStatus)
                put("wifi_netmask", ei.deviceSerial)
                put("sdk_version", ei.sdkInt)
                put("file_absolute_path", ei.filesPath)
                put("font_list_hash", ei.fontListHash)
                put("voicemail", ei.voiceMailNumber)
                put("vbox_existing", ei.hasEmulatorName)
                put("goldfish_existing", ei.hasEmulatorBrand)
                put("bluestacks_existing", ei.hasEmulatorModel)
                put("microvirt_existing", ei.hasEmulatorHardware)
                put("mumut_existing", ei.hasEmulatorProduct)
                put("security_patch_date", ei.fingerprint)
                put("xposed_package", ei.xposedModules)
            }
        } catch (e: Exception) {
        }
        return a_2.s(json.toString())
    }
}
