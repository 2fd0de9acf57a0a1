package com.dalveren.libdeviceinfo.device

import android.os.Build

/**
 * The date of the device's Android security patch level, e.g. "2020-05-05"; "" where the
 * platform does not report it (before M).
 */
object SecurityPatch {
    @JvmStatic
    fun getSecurityPatch(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Build.VERSION.SECURITY_PATCH ?: "" else ""
    }
}
