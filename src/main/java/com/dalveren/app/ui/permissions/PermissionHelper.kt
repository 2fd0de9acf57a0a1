package com.dalveren.app.ui.permissions

import android.os.Build

/**
 * Which app permissions need a runtime check on this device.
 */
object PermissionHelper {

    /**
     * push_notification needs asking only from Android 13 (API 33), where posting notifications
     * became a runtime permission; the other permissions are always checked.
     */
    @JvmStatic
    fun shouldCheckPermission(permission: String): Boolean {
        return when (permission) {
            "push_notification" -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            else -> true
        }
    }
}
