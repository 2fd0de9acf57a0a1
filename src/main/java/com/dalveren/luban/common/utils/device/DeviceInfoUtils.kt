package com.dalveren.luban.common.utils.device

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.io.File
import java.util.Locale

/**
 * Facts about the device for monitoring reports: memory and storage, model, hardware and locale.
 * Memory and storage are in KB unless the name says Mb.
 */
object DeviceInfoUtils {

    @JvmStatic
    val context: Context
        get() = AppContext.context

    @JvmStatic
    val defaultLocale: Locale
        get() = Locale.getDefault()

    /**
     * Whether the system counts this device as a low-RAM one, where heavy work such as loading
     * heap dumps is held back; false when it cannot tell.
     */
    @JvmStatic
    val isLoadingRateLimited: Boolean
        get() = (AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.isLowRamDevice ?: false

    @JvmStatic
    val deviceModel: String
        get() = Build.MODEL ?: ""

    @JvmStatic
    fun getHardware(): String = Build.HARDWARE ?: ""

    private fun memoryInfo(): ActivityManager.MemoryInfo? {
        val am = AppContext.context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
    }

    /** Total RAM in KB, 0 when unknown. */
    @JvmStatic
    fun getTotalMemory(): Long = (memoryInfo()?.totalMem ?: 0L) / 1024

    /** Available RAM in KB, 0 when unknown. */
    @JvmStatic
    fun getAvailableMemory(): Long = (memoryInfo()?.availMem ?: 0L) / 1024

    @JvmStatic
    fun getTotalMemoryMb(): Long = getTotalMemory() / 1024

    @JvmStatic
    fun getAvailableMemoryMb(): Long = getAvailableMemory() / 1024

    /** Free space on the data partition in KB, 0 when it can't be read. */
    @JvmStatic
    fun getAvailableStorage(): Long = try {
        StatFs(Environment.getDataDirectory().path).availableBytes / 1024
    } catch (t: Throwable) {
        0L
    }

    /** Total space of the data partition in MB, 0 when it can't be read. */
    @JvmStatic
    fun getTotalStorageMb(): Long = try {
        StatFs(Environment.getDataDirectory().path).totalBytes / 1024 / 1024
    } catch (t: Throwable) {
        0L
    }

    @JvmField
    val totalStorage: Lazy<Long> = synchronizedLazy { getTotalStorageMb() }

    @JvmField
    val osVersion: Lazy<String> = synchronizedLazy { Build.VERSION.RELEASE ?: "" }

    /** "tablet" for a large or extra-large screen, otherwise "phone". */
    @JvmField
    val deviceType: Lazy<String> = synchronizedLazy {
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        if (layout >= Configuration.SCREENLAYOUT_SIZE_LARGE) "tablet" else "phone"
    }

    @JvmField
    val screenWidth: Lazy<Int> = synchronizedLazy { context.resources.displayMetrics.widthPixels }

    @JvmField
    val screenHeight: Lazy<Int> = synchronizedLazy { context.resources.displayMetrics.heightPixels }

    @JvmStatic
    val density: Float
        get() = context.resources.displayMetrics.density

    @JvmStatic
    fun getScreenDensity(): Double = density.toDouble()

    /** "granted" when fine or coarse location may be read, otherwise "denied". */
    @JvmField
    val locationPermission: Lazy<String> = synchronizedLazy {
        if (hasLocationPermission()) "granted" else "denied"
    }

    private fun hasLocationPermission(): Boolean =
        context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** The newest last-known location of any provider, null without permission or a fix. */
    @JvmField
    val lastLocation: Lazy<Location?> = synchronizedLazy {
        try {
            if (!hasLocationPermission()) return@synchronizedLazy null
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
                ?: return@synchronizedLazy null
            lm.getProviders(true).mapNotNull { lm.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (t: Throwable) {
            null
        }
    }

    @JvmField
    val location: Lazy<Location?> = lastLocation

    /** True when the build looks like an emulator's. */
    @JvmField
    val isSimulator: Lazy<Boolean> = synchronizedLazy {
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for x86") || Build.HARDWARE.contains("goldfish") ||
            Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk")
    }

    /** True when an su binary is found on the usual paths or the build is signed with test keys. */
    @JvmField
    val isRoot: Lazy<Boolean> = synchronizedLazy {
        Build.TAGS?.contains("test-keys") == true || listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"
        ).any { File(it).exists() }
    }

    @JvmField
    val rooted: Lazy<Boolean> = isRoot

    /** The device's Android id, null when it can't be read. */
    @JvmStatic
    fun getDeviceIdentifier(): String? = try {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    } catch (t: Throwable) {
        null
    }

    /** Battery charge in percent, -1 when unknown. */
    @JvmStatic
    fun getBatteryLevel(): Int = try {
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        if (level < 0 || scale <= 0) -1 else level * 100 / scale
    } catch (t: Throwable) {
        -1
    }

    /** "low" when under 10% of the data partition is free, otherwise "normal". */
    @JvmStatic
    fun getStorageStatus(): String {
        val total = getTotalStorageMb() * 1024
        val available = getAvailableStorage()
        return if (total > 0 && available * 10 < total) "low" else "normal"
    }
}
