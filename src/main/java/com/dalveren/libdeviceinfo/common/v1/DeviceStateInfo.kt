package com.dalveren.libdeviceinfo.common.v1

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.dalveren.libdeviceinfo.permission.PermissionChecker
import com.dalveren.luban.common.utils.device.DeviceInfoUtils
import java.util.TimeZone

/**
 * The device's environment for the data point reports: when it booted, its network operator, its
 * time zone, whether it is rooted, and the SIM's phone number. Every value is read once at
 * construction, as in DeviceStatusSnapshot; one that can't be read is null.
 */
class DeviceStateInfo(context: Context) {

    private val permissionChecker = PermissionChecker(context)

    private val telephonyManager: TelephonyManager? = try {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
    } catch (e: Exception) {
        null
    }

    /**
     * Wall-clock time of the last boot in milliseconds: now less the time since boot.
     */
    val bootTimestamp: Long? = try {
        System.currentTimeMillis() - SystemClock.elapsedRealtime()
    } catch (e: Exception) {
        null
    }

    /** The name of the registered network operator; null without a telephony service. */
    val carrier: String? = try {
        telephonyManager?.networkOperatorName
    } catch (e: Exception) {
        null
    }

    /** The default time zone's id, for example "Asia/Ho_Chi_Minh". */
    val timezone: String? = try {
        TimeZone.getDefault().id
    } catch (e: Exception) {
        null
    }

    /** Whether the device looks rooted (an su binary or a test-keys build). */
    val jailbreak: Boolean? = try {
        DeviceInfoUtils.isRoot.value
    } catch (e: Exception) {
        null
    }

    /**
     * The SIM's phone number; null without the phone-state permission or when the SIM does not
     * carry it.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    val phoneNumber: String? = try {
        if (permissionChecker.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            telephonyManager?.line1Number?.takeIf { it.isNotEmpty() }
        } else {
            null
        }
    } catch (e: Exception) {
        null
    }
}
