/*
 * Checks and requests runtime permissions for dynamic pages. checkPermission passes the whole list
 * to PermissionUtils. requestPermission acts only when the context is an Activity and the list is
 * exactly the camera permission; any other request returns without asking.
 */
package com.dalveren.app.dynamic.wrapper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.beeasy.toppay.R
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.dynamic.activity.DynamicScannerActivity
import com.dalveren.dalnezo.common.util.PermissionUtils
import com.dalveren.sz.picuploadsdk.Logger2

object PermissionRequest2 {
    fun checkPermission(context: Context, permission: List<String>): Boolean {
        // The list must not be empty, because its first element is read for the log line before
        // the check.
        Logger2.debug("SppDynamicPermissionRequest", "now checkPermission ${permission[0]}")

        return PermissionUtils.hasPermissions(context, permission.toTypedArray())
    }

    fun requestPermission(context: Context, msg: String, permission: List<String>) {
        // A context that is not an Activity returns at once, since requestPermissions needs an
        // Activity.
        val activity = context as? Activity ?: return
        Logger2.debug("SppDynamicPermissionRequest", "now requestPermission ${permission[0]}")
        if (permission.size == 1 && permission[0] == Manifest.permission.CAMERA) {
            (context as? DynamicScannerActivity)?.apply {
                permissionRationale = msg
            }
            o0.t(R.string.sp_to_allow_camera_hint)
            val cameraPermission = Manifest.permission.CAMERA
            // The request is made only when the camera permission is not yet granted; otherwise it
            // is only logged. The activity receives the result with request code 2048.
            if (cameraPermission == Manifest.permission.ACCESS_BACKGROUND_LOCATION ||
                ContextCompat.checkSelfPermission(activity, cameraPermission) == PackageManager.PERMISSION_GRANTED
            ) {
                Logger2.debug("SppDynamicPermissionRequest", "requestPermission already has this permission")
            } else {
                ActivityCompat.requestPermissions(activity, arrayOf(cameraPermission), 2048)
            }
        }
    }
}
