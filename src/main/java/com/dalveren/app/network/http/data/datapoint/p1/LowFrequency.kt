package com.dalveren.app.network.http.data.datapoint.p1

/**
 * The low-frequency section of a device-info report: device properties that rarely change. Its
 * arguments are positional and in the order of the tracker's DeviceProfile, which the collectors
 * fill from the same values.
 */
class LowFrequency(
    @JvmField val mobileNetworkCode: String?,
    @JvmField val voicemailNumber: String?,
    @JvmField val kernel: Kernel?,
    @JvmField val fontListHash: String?,
    @JvmField val cellNetmask: String?,
    @JvmField val sdkVersion: Int,
    @JvmField val currentLanguage: String?,
    @JvmField val fileAbsolutePath: String?,
    @JvmField val basebandVersion: String?,
    @JvmField val mobileCountryCode: String?,
    @JvmField val wifiNetmask: String?,
    @JvmField val vboxExisting: Boolean?,
    @JvmField val goldfishExisting: Boolean?,
    @JvmField val bluestacksExisting: Boolean?,
    @JvmField val microvirtExisting: Boolean?,
    @JvmField val mumutExisting: Boolean?,
    @JvmField val securityPatchDate: String?,
    @JvmField val manufacturer: String?,
    @JvmField val model: String?,
    @JvmField val product: String?,
    @JvmField val brand: String?,
    @JvmField val deviceName: String?,
    @JvmField val macAddress: String?,
    @JvmField val bluetoothMacAddress: String?,
    @JvmField val androidId: String?,
    @JvmField val buildTime: Long?,
    @JvmField val totalMemory: Long?,
    @JvmField val totalStorage: Long?,
    @JvmField val screenWidth: Int,
    @JvmField val screenHeight: Int,
    @JvmField val countryIso: String?,
    @JvmField val hardware: String?,
    @JvmField val xposedPackages: List<*>?,
)
