/*
 * Gathers a snapshot of app, device, network, process and launch facts into one object when it is
 * constructed, and turns that snapshot into a DataOuterClass.CommonInfo protobuf message. The init
 * block reads every field once, mostly from the injected AppUtils2, DeviceInfoUtils and
 * NetworkUtils2 and from the host bridge, and replaces each failed or null read with a fallback.
 * Callers may then adjust the instance with the chaining setters setPointId, updateCcmsVersion,
 * resetDreVersion and resetEventID, which all return the same object, before calling
 * toPBCommonInfo. Process-wide values such as the launch id, install source and first-launch flags
 * live in synchronized lazies in the companion, so they are computed once per process and shared
 * by every instance.
 */
package com.dalveren.luban.common.model.common

import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.base.filecache.extension.FileCacheExtensionHolder
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.constant.NetworkStatus
import com.dalveren.luban.common.utils.app.AppUtils2
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import com.dalveren.luban.common.utils.encrypt.Md5Utils
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import com.dalveren.luban.common.utils.net.NetworkUtils2
import com.dalveren.luban.common.utils.page.AppStartFrom
import com.dalveren.luban.common.utils.page.PageInfoManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The three parameters default to shared utility objects and are read only inside init. The
 * carrier and Wi-Fi reads and the setters below call DeviceInfoUtils and AppUtils2 directly, so
 * passing a different parameter does not change those reads.
 */
class CommonInfo(
    appUtils: AppUtils2 = com.dalveren.luban.common.utils.app.AppUtils2,
    deviceUtils: DeviceInfoUtils = DeviceInfoUtils,
    netUtils: NetworkUtils2 = com.dalveren.luban.common.utils.net.NetworkUtils2,
) {
    /**
     * Each constant's nameStr is the key passed to the host bridge's getAbTestTrackInfo in
     * setPointId. Launch and Launch2 share "AppLaunch", so both fetch the same entry.
     */
    enum class PointId(val nameStr: String) {
        Crash("Crash"),
        Launch("AppLaunch"),

        Launch2("AppLaunch"),
        AndroidLcp("PageLoadingTime"),
        AndroidFps("FPS"),
        JSFluency("JSFluency"),
        AndroidNetwork("Network"),
        AndroidDisk("Disk"),
        AndroidMemory("Memory"),
        AndroidANR("ANR"),
        AndroidLAG("Lag"),
        AndroidImage("Image"),
        AndroidPageLoading("PageLaunch"),
        AndroidCpu("Cpu"),
        AndroidNativeMemory("NativeMemory"),
        DeepLink("DeepLink")
    }

    @SerializedName("session_id")
    lateinit var sessionId: String

    @SerializedName("de_session_id")
    lateinit var deSessionId: String

    @SerializedName("device_id")
    lateinit var deviceId: String

    @SerializedName("user_id")
    lateinit var userId: String

    @SerializedName("rn_bundle_count")
    var rnBundleCount: Int = 0

    @SerializedName("rn_bundle_version")
    lateinit var rnBundleVersion: String

    @SerializedName("bundle_id")
    var bundleId:String? = null

    @SerializedName("app_version")
    var appVersion:String? = null

    @SerializedName("apm_sdk_version")
    lateinit var apmSdkVersion: String

    @SerializedName("os_version")
    lateinit var osVersion: String

    @SerializedName("device_type")
    lateinit var deviceType: String

    @SerializedName("network_status")
    var networkStatus: Int = 0

    @SerializedName("carrier_provider_name")
    lateinit var carrierProviderName: String

    @SerializedName("carrier_provider_code")
    var carrierProviderCode:String? = null

    @SerializedName("total_storage_size")
    var totalStorageMB: Long = 0

    @SerializedName("screen_width")
    var screenWidthPx: Int = 0

    @SerializedName("screen_height")
    var screenHeightPx: Int = 0

    @SerializedName("screen_density")
    var screenDensity: Double = 0.0

    @SerializedName("timezone")
    lateinit var timeZone: String

    @SerializedName("os_region")
    lateinit var region: String

    @SerializedName("total_memory")
    var totalMemoryKB: Long = 0

    @SerializedName("is_fresh_install")
    var isFreshInstallation: Boolean = false

    @SerializedName("is_first_launch")
    var isFirstLaunch: Boolean = false

    @SerializedName("latitude")
    var latitude: Double = 0.0

    @SerializedName("longitude")
    var longitude: Double = 0.0

    @SerializedName("os_type")
    var osType: Int = 0

    @SerializedName("available_memory")
    var availableMemorySizeKB: Long = 0

    @SerializedName("available_storage_size")
    var availableStorageSizeMB: Long = 0

    @SerializedName("is_simulator")
    var isEmulator: Boolean = false

    @SerializedName("de_app_id")
    var deAppId: Int = 0

    @SerializedName("screen_brightness")
    var brightness: Double = 0.0

    @SerializedName("is_root")
    var isRoot: Boolean = false

    @SerializedName("is_vpn")
    var isVpn: Boolean = false

    @SerializedName("local_wifi_ip")
    lateinit var localWifiIp: String

    @SerializedName("current_time")
    var currentTime: Long = 0

    @SerializedName("render_engine_type")
    var renderEngineType: Int = 0


    /**
     * The d-prefixed fields below are copied into the message's D0 to D14 slots by toPBCommonInfo,
     * which turns numbers and booleans into strings there.
     */
    @SerializedName("d0")
    var processId: Int = 0

    @SerializedName("d1")
    lateinit var processName: String

    @SerializedName("d2")
    var processDurationTime: Long = 0

    @SerializedName("d3")
    var processIs64Bit: Boolean = false

    @SerializedName("d4")
    lateinit var deviceFingerPrint: String

    @SerializedName("d5")
    lateinit var abTestTrackInfo: String

    @SerializedName("d6")
    lateinit var abTestTrackInfo2: String

    @SerializedName("d7")
    lateinit var appStartFromType: String

    @SerializedName("d8")
    lateinit var appStartFromLink: String

    /**
     * This is the only field declared as val: it is assigned once in init from process-wide
     * values, and no setter can change it.
     */
    @SerializedName("d9")
    val launchProcessId: String

    @SerializedName("d10")
    lateinit var androidId: String

    @SerializedName("d11")
    lateinit var eventUUID: String

    @SerializedName("d12")
    lateinit var dreVersion: String

    @SerializedName("d13")
    lateinit var nativeHomepageBundleVersion: String

    @SerializedName("d14")
    lateinit var ccmsVersionInfo: String

    /**
     * Every lateinit field is assigned in this block, so toPBCommonInfo can read all of them
     * without an uninitialized-property failure. Host bridge calls use the safe-call operator, so
     * a missing bridge yields the stated fallback, such as "" or 0.
     */
    init {
        sessionId = appUtils.cachedString
        deSessionId = appUtils.hostBridge?.getDeSessionId() ?: ""
        deviceId = appUtils.getDeviceId3()
        userId = appUtils.getUserId2()
        rnBundleCount = appUtils.hostBridge?.getBundleCount() ?: 0
        rnBundleVersion = appUtils.getBundleVersion2()
        bundleId = appUtils.getPackageName()
        appVersion = appUtils.getPackageVersionName()
        apmSdkVersion = appUtils.versionName.value
        osVersion = deviceUtils.osVersion.value
        deviceType = deviceUtils.deviceType.value
        networkStatus = netUtils.status.statusValue
        // The SIM operator name is used only when the network operator name is null, not when it
        // is empty. An exception while reading yields "-1", which keeps a failed read apart from
        // an empty name.
        carrierProviderName = try {
            with(com.dalveren.luban.common.utils.device.DeviceInfoUtils.context.getSystemService(
                Context.TELEPHONY_SERVICE) as TelephonyManager) {
                networkOperatorName ?: simOperatorName ?: ""
            }
        } catch (e: Exception) {
            "-1"
        }

        // Unlike the name above, a failure here is logged under the "DeviceUtils" tag and leaves
        // "", and any Throwable is caught rather than only Exception.
        carrierProviderCode = try {
            val tm = com.dalveren.luban.common.utils.device.DeviceInfoUtils.context.getSystemService(
                Context.TELEPHONY_SERVICE) as TelephonyManager
            tm.networkOperator
        } catch (e: Throwable) {
            LLog.printThrowable("DeviceUtils", e)
            "";
        }

        totalStorageMB = deviceUtils.totalStorage.value
        screenWidthPx = deviceUtils.screenWidth.value
        screenHeightPx = deviceUtils.screenHeight.value
        screenDensity = deviceUtils.getScreenDensity()
        // The calendar only supplies the current instant. The offset comes from the formatter,
        // which uses the device's default zone, so a device at UTC+8 gets "GMT+0800".
        timeZone =
            "GMT" + SimpleDateFormat("ZZZZZ", Locale.getDefault()).format(
                Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                    Locale.getDefault()).getTime())
        region = deviceUtils.defaultLocale.country
        totalMemoryKB = deviceUtils.getTotalMemory()
        // The fresh-install lazy must be read before the first-launch lazy, because the latter
        // writes the current version into the "apm_sg" preferences. If the order were swapped, the
        // fresh-install check would find a stored version and report false on a real first
        // install.
        isFreshInstallation = isFreshInstallationDontUseThisAPI
        isFirstLaunch = isFirstLaunchDontUseThisAPI
        // A null last location leaves both coordinates at 0.0.
        deviceUtils.lastLocation.value.let {
            this@CommonInfo.latitude = it?.latitude ?: 0.0
            this@CommonInfo.longitude = it?.longitude ?: 0.0
        }
        osType = 1
        availableMemorySizeKB = deviceUtils.getAvailableMemory()
        availableStorageSizeMB = deviceUtils.getAvailableStorage()
        isEmulator = deviceUtils.isSimulator.value
        deAppId = appUtils.getDeAppId2()
        // A missing brightness setting falls back to 125, and the integer is stored as a double.
        brightness =
            Settings.System.getInt(deviceUtils.context.contentResolver,
                Settings.System.SCREEN_BRIGHTNESS, 125).toDouble()
        isRoot = deviceUtils.isRoot.value
        // This is true only when the network status reported right now equals the VPN constant.
        isVpn = netUtils.status == NetworkStatus.NETWORK_STATUS_VPN

        localWifiIp = kotlin.runCatching {
            val wifiManager = com.dalveren.luban.common.utils.device.DeviceInfoUtils.context.applicationContext.getSystemService(
                Context.WIFI_SERVICE) as WifiManager
            if (wifiManager.isWifiEnabled) {
                val wifiInfo = wifiManager.connectionInfo
                val ipAddress = wifiInfo.ipAddress
                "${ipAddress and 0xff}.${ipAddress shr 8 and 0xff}.${ipAddress shr 16 and 0xff}.${ipAddress shr 24 and 0xff}"
            } else {
                ""
            }
        }.getOrElse {
            ""
        }

        currentTime = System.currentTimeMillis()

        // A missing host bridge gives -1, which keeps it apart from any engine type the bridge
        // returns.
        renderEngineType = appUtils.hostBridge?.getRenderEngineType() ?: -1

        processId = ProcessInfoUtils.processId
        processName = ProcessInfoUtils.processName
        processDurationTime = ProcessInfoUtils.getProcessDurationTimeSec()
        processIs64Bit = ProcessInfoUtils.getIsProcess64Bit()
        // This is filled from the host bridge's getSdkVersion; a null bridge or an exception
        // leaves "".
        deviceFingerPrint = kotlin.runCatching {
            appUtils.hostBridge?.getSdkVersion() ?: ""
        }.getOrElse { exception ->
            ""
        }

        // Both AB fields start empty and are filled only by the setPointId overloads.
        abTestTrackInfo = ""
        abTestTrackInfo2 = ""

        appStartFromType = AppStartFrom.startType
        appStartFromLink = AppStartFrom.startLink
        // Three per-process values are joined with "__". For example, a launch id "abc", a store
        // label "google" and no pre-install metadata give "abc__google__".
        launchProcessId = currentLaunchProcessId + "__" + installSource + "__" + isPreInstallAPK
        androidId = androidID
        // Each instance gets a fresh id, because getEventId's default time string and UUID are
        // produced on every call; resetEventID can replace it.
        eventUUID = getEventId()
        // The version is read for the activity currently held by PageInfoManager. No activity, a
        // cleared reference, a null bridge or a null answer all give "".
        dreVersion = PageInfoManager.currentActivityRef?.get()?.let {
            AppUtils2.hostBridge?.getDreBundleVersion(it)
        } ?: ""
        nativeHomepageBundleVersion = try {
            appUtils.hostBridge?.getNativeHomepageBundleVersion() ?: ""
        } catch (throwable: Throwable) {
            ""
        }
        // This stays "" until updateCcmsVersion is called.
        ccmsVersionInfo = ""
    }

    /**
     * Fills d5 with the AB info for this point's nameStr and returns this for chaining. If the
     * bridge throws, d5 keeps its earlier value, while a null bridge or answer sets "".
     */
    fun setPointId(pointId: PointId) = apply {
        try {
            abTestTrackInfo = AppUtils2.hostBridge?.getAbTestTrackInfo(pointId.nameStr) ?: ""
        } catch (throwable: Throwable) {
            // keep the previous value
        }

        // launch and page loading points also carry the crash, ANR and lag AB test info as JSON
        if (pointId == PointId.Launch2 || pointId == PointId.Launch || pointId == PointId.AndroidPageLoading) {
            // Each of the three lookups falls back to "" on its own, so one failing key does not
            // empty the others.
            val pointCrash =
                try {
                    AppUtils2.hostBridge?.getAbTestTrackInfo(PointId.Crash.nameStr) ?: ""
                } catch (e: Throwable) {
                    ""
                }
            var pointAnr =
                try {
                    AppUtils2.hostBridge
                        ?.getAbTestTrackInfo(PointId.AndroidANR.nameStr) ?: ""
                } catch (e: Throwable) {
                    ""
                }

            var pointLag =
                try {
                    AppUtils2.hostBridge
                        ?.getAbTestTrackInfo(PointId.AndroidLAG.nameStr) ?: ""
                } catch (e: Throwable) {
                    ""
                }
            // mapOf keeps insertion order, so the JSON reads like {"crash":"x","anr":"","lag":""}.
            // If serialization throws, d6 keeps its earlier value. Points other than the three
            // above never touch abTestTrackInfo2, so it keeps whatever an earlier call set.
            kotlin.runCatching {
                val resultMap = mapOf("crash" to pointCrash, "anr" to pointAnr, "lag" to pointLag)
                val gson = Gson()
                abTestTrackInfo2 = gson.toJson(resultMap)
            }
        }
    }

    /**
     * Works like the enum overload but is keyed by the integer's decimal text, so 7 becomes "7".
     * It never fills abTestTrackInfo2.
     */
    fun setPointId(pointId: Int) = apply {
        try {
            abTestTrackInfo = AppUtils2.hostBridge?.getAbTestTrackInfo("$pointId") ?: ""
        } catch (e: Throwable) {
            // keep the previous value
        }
    }

    /**
     * Logs the whole object under TAG first, then copies every field into a new protobuf builder
     * and builds it. Nothing is read from the device again, so the values reflect construction
     * time plus any setter calls since.
     */
    fun toPBCommonInfo(): DataOuterClass.CommonInfo {
        LLog.logObject(this, TAG, "collect commonInfo->")
        return kotlin.run {
            DataOuterClass.CommonInfo.newBuilder().run {
                setSessionId(sessionId)
                setDeSessionId(deSessionId)
                setDeviceId(deviceId)
                setUserId(userId)
                setRnBundleCount(rnBundleCount)
                setRnBundleVersion(rnBundleVersion)
                setDeAppId(deAppId)
                setBundleId(bundleId)
                setAppVersion(appVersion)
                setApmSdkVersion(apmSdkVersion)
                setOsVersion(osVersion)
                setDeviceType(deviceType)
                setNetworkStatus(networkStatus)
                setCarrierProviderName(carrierProviderName)
                setCarrierProviderCode(carrierProviderCode)
                setTotalStorageSize(totalStorageMB)
                setScreenWidth(screenWidthPx)
                setScreenHeight(screenHeightPx)
                setScreenDensity(screenDensity)
                setTimezone(timeZone)
                setOsRegion(region)
                setTotalMemory(totalMemoryKB)
                setIsFreshInstall(isFreshInstallation)
                setIsFirstLaunch(isFirstLaunch)
                setLatitude(latitude)
                setLongitude(longitude)
                setOsType(osType)
                setAvailableMemory(availableMemorySizeKB)
                setAvailableStorageSize(availableStorageSizeMB)
                setCurrentTime(currentTime)
                setIsSimulator(isEmulator)
                setScreenBrightness(brightness)
                setIsRoot(isRoot)
                setIsVpn(isVpn)
                setLocalWifiIp(localWifiIp)

                // renderEngineType goes to V0 rather than a D slot, so a missing bridge sends -1
                // there.
                setV0(renderEngineType)

                // Numbers and booleans become text here: process id 1234 is sent as "1234" and a
                // 64-bit flag as "true".
                setD0(processId.toString())
                setD1(processName)
                setD2(processDurationTime.toString())
                setD3(processIs64Bit.toString())
                setD4(deviceFingerPrint)
                setD5(abTestTrackInfo)
                setD6(abTestTrackInfo2)
                setD7(appStartFromType)
                setD8(appStartFromLink)
                setD9(launchProcessId)
                setD10(androidId)
                setD11(eventUUID)
                setD12(dreVersion)
                setD13(nativeHomepageBundleVersion)
                setD14(ccmsVersionInfo)
                build()
            }
        }
    }

    /**
     * Reads the module version from the host bridge. A null bridge or answer sets "", while a
     * thrown error is swallowed and keeps the previous value.
     */
    fun updateCcmsVersion() = apply {
        kotlin.runCatching {
            ccmsVersionInfo = AppUtils2.hostBridge?.getCcmsModuleVerison() ?: ""
        }
    }

    /**
     * Overrides the value taken from the current activity at construction.
     */
    fun resetDreVersion(dreVersion: String) = apply {
        this.dreVersion = dreVersion
    }

    /**
     * Overrides the id that getEventId produced at construction.
     */
    fun resetEventID(eventId: String) = apply {
        this.eventUUID = eventId
    }

    companion object {
        private const val TAG = "CommonInfo"

        /**
         * True when "apm_sg" holds no stored app_version, which is the state before the
         * first-launch lazy below has ever saved one. A missing context also gives true, because
         * the null-safe read returns null, while an exception gives false. It is computed once per
         * process.
         */
        @JvmStatic
        private val isFreshInstallationDontUseThisAPI by synchronizedLazy {
            try {
                val sp = AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                val lastAppVersion = sp?.getString("app_version", "")
                lastAppVersion.isNullOrEmpty()
            } catch (t: Exception) {
                false
            }
        }

        @JvmStatic
        private val isFirstLaunchDontUseThisAPI by synchronizedLazy {
            try {
                val sp = AppContext.context?.getSharedPreferences("apm_sg", Context.MODE_PRIVATE)
                val lastAppVersion = sp?.getString("app_version", "")
                if (lastAppVersion != AppUtils2.getShortVersionName()) {
                    sp?.edit()?.putString("app_version",
                        AppUtils2.getShortVersionName())?.apply()
                }
                lastAppVersion != AppUtils2.getShortVersionName()
            } catch (t: Exception) {
                false
            }
        }

        /**
         * One random hash per process, shared by all instances through launchProcessId; "Failed"
         * replaces it if hashing throws.
         */
        val currentLaunchProcessId by synchronizedLazy {
            kotlin.runCatching {
                Md5Utils.md5String(UUID.randomUUID().toString())
            }.getOrElse { "Failed" }
        }

        private val androidID by synchronizedLazy {
            kotlin.runCatching {
                // A device without an id answers null: the same "" as a failed read.
                Settings.Secure.getString(AppContext.context?.contentResolver, "android_id") ?: ""
            }.getOrElse { "" }
        }

        /**
         * Calls getInstallSourceInfo on Android 11 and newer, and getInstallerPackageName below
         * that. Known installer package names become short labels, an unlisted installer passes
         * through as its package name, no installer gives "Unknown", and an exception gives "".
         */
        private val installSource by synchronizedLazy {
            kotlin.runCatching {
                val context = AppContext.application
                val packageManager = context?.packageManager
                val packageName = context?.packageName
                val installSource: String? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (packageName != null && packageManager != null) {
                            packageManager.getInstallSourceInfo(packageName)?.installingPackageName
                        } else {
                            null
                        }
                    } else {
                        if (packageName != null && packageManager != null) {
                            packageManager.getInstallerPackageName(packageName)
                        } else {
                            null
                        }
                    }
                when (installSource) {
                    "com.sec.android.app.samsungapps" -> "samsung" // 三星
                    "com.huawei.appmarket" -> "huawei"  // 华为
                    "com.android.vending" -> "google"   // 谷歌商店
                    "com.miui.market" -> "xiaomi" // 小米
                    "com.oppo.market" -> "oppo" // oppo
                    "com.bbk.appstore" -> "vivo" // vivo
                    "com.amazon.venezia" -> "amazon" // 亚马逊设备
                    null -> "Unknown";
                    else -> installSource }
            }.getOrElse { "" }
        }

        /**
         * Reads the "AF_PRE_INSTALL_NAME" entry from the app's manifest metadata; both a missing
         * entry and a failure give "".
         */
        private val isPreInstallAPK by synchronizedLazy {
            kotlin.runCatching {
                val context = AppContext.application
                context?.packageManager?.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)?.metaData?.getString("AF_PRE_INSTALL_NAME")
            }.getOrElse { "" } ?: ""
        }

        /**
         * Hashes the formatted current time joined with a random UUID, so two calls in the same
         * instant still differ. When formatting fails, the time part becomes "unknown".
         */
        private fun getEventId(
            currentTime: String = kotlin.runCatching {
                FileCacheExtensionHolder.dateFormat.formatNow()
            }.getOrElse { "unknown" }
        ): String {
            return Md5Utils.md5String("${currentTime}_${UUID.randomUUID()}")
        }
    }
}
