/*
 * Wraps a pair of an optional permission callback and an optional permission list as a function,
 * passing both, with the stored context and tap action, to flowHandler.deliverResults.
 */
package com.dalveren.app.ui.permissions

import android.content.Context
import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback
import com.dalveren.addon.permissions.proto.PopupTapAction

class PermissionGrantHandler(
    val flowHandler: PermissionHandler,
    val context: Context,
    val permissionRequest: PopupTapAction
) : (Pair<PermissionCallback?, List<String>?>) -> Boolean {

    override fun invoke(
        p1: Pair<PermissionCallback?, List<String>?>
    ): Boolean {
        flowHandler.deliverResults(context, p1.second, permissionRequest, p1.first)
        // Returns true for every pair, whatever deliverResults does.
        return true
    }
}
