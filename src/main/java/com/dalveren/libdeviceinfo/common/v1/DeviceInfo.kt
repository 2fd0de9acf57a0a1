package com.dalveren.libdeviceinfo.common.v1

import android.Manifest
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.hardware.display.DisplayManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import android.view.Display

import com.dalveren.libdeviceinfo.permission.PermissionChecker

/**
 * class to get common device information
 */
class DeviceInfo(context: Context) {
    /**
     * Each property is computed once, when the object is built.
     */
    private val permissionChecker = PermissionChecker(context)

    /**
     * @return device manufacturer
     * */
    val manufacturer: String = Build.MANUFACTURER ?: ""

    /**
     * @return device model
     * */
    val model: String = Build.MODEL ?: ""

    /**
     * @return device hardware info: CPU or Board, depends on the manufacturer
     * */
    val hardware: String = Build.HARDWARE ?: ""

    /**
     * @return product name
     * */
    val product: String = Build.PRODUCT ?: ""

    /**
     * @return brand
     * */
    val brand: String = Build.BRAND ?: ""

    /**
     * @return recommended device model name
     * */
    val displayName: String = if (manufacturer == "" || model == "" || !model.startsWith(manufacturer)) {
        "$manufacturer $model".trim()
    } else {
        // The manufacturer is prefixed unless the model already starts with it (case-sensitive).
        // "Google" + "Pixel 7" gives "Google Pixel 7". If either part is empty, trim drops the
        // stray space.
        model
    }

    /**
     * @return wifi MAC address, "-2" without permission, "-1" on error
     * */
    val wifiMacAddress: String = if (!permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE)) {
        "-2"
    } else {
        // A null MAC from the platform is reported as "", not "-1".
        try {
            val wifiManager = context.getSystemService(
                Context.WIFI_SERVICE
            ) as WifiManager
            wifiManager.connectionInfo.macAddress ?: ""
        } catch (e: Exception) {
            "-1"
        }
    }

    /**
     * @return bluetooth MAC address, "-2" without permission, "-1" on error
     * */
    val bluetoothMacAddress: String = try {
        // API 30 and below use BLUETOOTH; later levels need the runtime BLUETOOTH_CONNECT. A
        // device without an adapter yields "".
        if (permissionChecker.hasPermission(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) Manifest.permission.BLUETOOTH else Manifest.permission.BLUETOOTH_CONNECT)) {
            BluetoothAdapter.getDefaultAdapter()?.address ?: ""
        } else {
            "-2"
        }
    } catch (e: Exception) {
        "-1"
    }

    /**
     * @return android id
     * */
    val androidId: String = try {
        // A null ID is reported as "", while "-1" is kept for exceptions.
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    } catch (e: Exception) {
        "-1"
    }

    /**
     * @return build time in seconds
     * */
    val buildTimeSeconds: Long = Build.TIME / 1000

    /**
     * @return total memory size (KB)
     * */
    val totalMemoryKb: Long = try {
        val memoryInfo = ActivityManager.MemoryInfo()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.getMemoryInfo(memoryInfo)
        // totalMem is in bytes, so dividing by 1024 gives KB.
        memoryInfo.totalMem / 1024
    } catch (e: Exception) {
        -1L
    }

    /**
     * @return total storage size (MB)
     * */
    val totalStorageMb: Long = try {
        val root = Environment.getDataDirectory()
        val fs = StatFs(root.path)
        fs.blockSizeLong * fs.blockCountLong / (1024 * 1024)
    } catch (e: Exception) {
        -1L
    }

    /**
     * @return screen width (px)
     * */
    val screenWidth: Int = try {
        // If no default display is returned, the access below throws and the value becomes -1.
        val metrics = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
        metrics.width
    } catch (e: Exception) {
        -1
    }

    /**
     * @return screen height (px)
     * */
    val screenHeight: Int = try {
        val metrics = (context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager).getDisplay(Display.DEFAULT_DISPLAY)
        metrics.height
    } catch (e: Exception) {
        -1
    }

    /**
     * @return the app's version name from its package, "" when it cannot be read
     * */
    val appVersion: String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }

    /**
     * @return the part of the version name before its first dot
     * */
    val majorAppVersion: String = appVersion.substringBefore(".")
}
