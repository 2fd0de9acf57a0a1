/*
 * Reads battery, storage, brightness and memory values once, when the object is built, so new
 * readings need a new instance. Each battery property fetches its own broadcast through a new
 * BatteryIntentProvider. Every property falls back to -1 or false instead of throwing.
 */
package com.dalveren.libdeviceinfo.common.v1

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.os.StatFs
import android.provider.Settings

class DeviceStatusSnapshot(context: Context) {

    /**
     * @return battery temperature(C)
     * */
    val temperature: Float = try {
        (BatteryIntentProvider(context).getBatteryIntent()!!.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0).toFloat()
    } catch (e: Exception) {
        -1.0f
    }

    /**
     * @return battery level (%)
     * */
    val batteryLevel: Float = try {
        val battery = BatteryIntentProvider(context).getBatteryIntent()
        val status = battery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val level = battery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // status holds EXTRA_LEVEL and level holds EXTRA_SCALE. A missing level, or a missing or
        // zero scale, gives -1. For example, level 45 on scale 100 gives 45.0, and 1 on scale 3
        // gives about 33.33.
        if (status < 0 || level <= 0) {
            -1.0f
        } else {
            100.0f * status / level
        }
    } catch (e: Exception) {
        -1.0f
    }

    /**
     * @return charging status
     * */
    val charging: Boolean = try {
        val battery = BatteryIntentProvider(context).getBatteryIntent()
        val plugged = battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)
        // Only AC and USB count as charging; wireless or a null broadcast gives false.
        plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB
    } catch (e: Exception) {
        false
    }

    /**
     * @return charging type, 0 when not plugged, -1 on error
     * */
    val plugType: Int = try {
        // Maps AC to 2, USB to 1 and wireless to 3. A null broadcast throws at !! and gives -1.
        when (BatteryIntentProvider(context).getBatteryIntent()!!.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0)) {
            BatteryManager.BATTERY_PLUGGED_AC -> BatteryIntentProvider(context).pluggedAc
            BatteryManager.BATTERY_PLUGGED_USB -> BatteryIntentProvider(context).pluggedUsb
            BatteryManager.BATTERY_PLUGGED_WIRELESS -> BatteryIntentProvider(context).pluggedWireless
            else -> 0
        }
    } catch (e: Exception) {
        -1
    }

    /**
     * @return available storage size (MB)
     * */
    val availableStorageMb: Long = try {
        val root = Environment.getDataDirectory()
        val fs = StatFs(root.path)
        // For example, 4096-byte blocks times 2,621,440 available blocks gives 10240 MB.
        fs.blockSizeLong * fs.availableBlocksLong / (1024 * 1024)
    } catch (e: Exception) {
        -1L
    }

    /**
     * @return screen brightness
     * */
    val screenBrightness: Int = try {
        // A missing setting throws, which yields -1.
        Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
    } catch (e: Exception) {
        -1
    }

    /**
     * @return available memory size (KB)
     * */
    val availableMemoryKb: Long = try {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        memoryInfo.availMem / 1024
    } catch (e: Exception) {
        -1L
    }
}
