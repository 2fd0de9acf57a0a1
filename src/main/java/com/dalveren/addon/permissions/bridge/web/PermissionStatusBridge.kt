/*
 * Serves the web call requestSpecialPermission by asking a PermissionHelper to request one named
 * permission from the hosting Activity and resolving the web promise with the resulting status.
 * Activity results are passed back to the helper by request code.
 */
package com.dalveren.addon.permissions.bridge.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory
import com.dalveren.addon.permissions.PermissionHelper
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PermissionStatusBridge(
    context: Context,
    factory: PermissionHandlerFactory
) : BridgeModule<PermissionItem, ApiResult<PermissionStatus>>(
    context,
    PermissionItem::class.java,
    ApiResult::class.java as Class<ApiResult<PermissionStatus>>
) {
    override fun getModuleName(): String = "requestSpecialPermission"

    internal val helper = PermissionHelper(factory.init(context))

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(activity, requestCode, resultCode, data)
        // Only the request code reaches the helper; the result code and data are not passed on.
        helper.onActivityResult(requestCode)
    }

    override fun onBridgeCalled(payload: PermissionItem?) {
        payload ?: return
        val promise = webPromise ?: return

        try {
            // The cast throws if the context is not an Activity. That, like any exception from the
            // request call, is caught below and resolved as a failure, with an empty message when
            // none is given.
            helper.requestPermission(context as Activity, payload.name) {
                promise.resolve(ApiResult.successWithData(it))
            }
        } catch (throwable: Throwable) {
            promise.resolve(ApiResult.failureWithMessage(throwable.message ?: ""))
        }
    }
}
