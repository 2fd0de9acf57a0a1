package com.dalveren.luban.common.utils.device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import com.dalveren.luban.common.utils.context.AppContext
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
}
