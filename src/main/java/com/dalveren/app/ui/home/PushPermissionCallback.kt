/*
 * Permission callback whose result and error handlers both do nothing, used where the outcome of a
 * permission popup needs no follow-up.
 */
package com.dalveren.app.ui.home

import androidx.annotation.NonNull
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction

class PushPermissionCallback : PermissionHandler.PermissionCallback {
    override fun onResult(list: ArrayList<Any?>?, @NonNull tapAction: PopupTapAction) {

    }
    override fun onError(response: PermissionResultMapper) {

    }
}
