/*
 * Checks and requests permissions through a PermissionHandler and maps each answer to a
 * PermissionStatus code: 0 granted, 1 known but not granted, 2 when the handler returns null for
 * the name. requestPermission either answers at once or launches an activity with request code
 * 999999 and stores one pending request. onActivityResult with that code re-reads the status,
 * fires the stored callback and clears it. Only one request is held, so a second request before
 * the result replaces the first callback.
 */
package com.dalveren.addon.permissions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalveren.addon.permissions.proto.PermissionStatus

class PermissionHelper(
    private val provider: PermissionHandler
) {
    /**
     * Set only after an activity is launched and cleared once its result is handled.
     */
    private var pendingRequest: PendingRequest? = null

    fun checkPermission(
        permission: String?,
        callback: (PermissionStatus) -> Unit
    ) {
        val status = provider.getPermissionInfo(permission)?.let {
            when (it.isGranted) {
                true -> 0
                else -> 1
            }
        } ?: 2
        callback(PermissionStatus(status))
    }

    fun onActivityResult(requestCode: Int) {
        // Results with other request codes leave the pending request untouched for a later
        // matching result.
        if (requestCode != 999999) {
            return
        }

        val pending = pendingRequest ?: return
        val permission = pending.permission
        val callback = pending.callback

        // The status is read fresh from the handler, so a permission the user enabled on the
        // opened screen now maps to 0.
        val status = provider.getPermissionInfo(permission)?.let {
            when (it.isGranted) {
                true -> 0
                else -> 1
            }
        } ?: 2

        // Invoke the callback
        callback.onResult(PermissionStatus(status))

        // Clear the pending request
        pendingRequest = null
    }

    /**
     * Requests a permission, opening its settings screen when it is not granted yet.
     */
    fun requestPermission(
        activity: Activity,
        permission: String?,
        callback: PermissionCallback
    ) {
        // Report the current status right away if the permission is unknown or already granted.
        val permInfo = provider.getPermissionInfo(permission)
        if (permInfo == null || permInfo.isGranted) {
            // In this branch the code can only be 0 (granted) or 2 (null info), never 1.
            val status = provider.getPermissionInfo(permission)?.let {
                when (it.isGranted) {
                    true -> 0
                    else -> 1
                }
            } ?: 2
            callback.onResult(PermissionStatus(status))
            return
        }

        // Launch the appropriate permission request intent
        try {
            activity.startActivityForResult(permInfo.intent, 999999)
        } catch (ex: Exception) {
            // Fall back to the app's details settings screen
            val intent =
                Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                    .setData(Uri.fromParts("package", activity.packageName, null))
            activity.startActivityForResult(intent, 999999)
        }
        // Stored on both the intent path and the fallback path so onActivityResult can return the
        // result to this callback.
        pendingRequest = PendingRequest(permission, callback)
    }

    fun interface PermissionCallback {
        fun onResult(status: PermissionStatus)
    }

    private class PendingRequest constructor(
        val permission: String?,
        val callback: PermissionCallback
    )
}
