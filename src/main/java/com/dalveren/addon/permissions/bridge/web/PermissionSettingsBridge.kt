/*
 * Serves the web call checkSpecialPermission by looking up the status of one named permission
 * through a PermissionHelper and resolving the web promise with whatever status comes back,
 * wrapped as a success.
 */
package com.dalveren.addon.permissions.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler.PermissionHandlerFactory
import com.dalveren.addon.permissions.PermissionHelper
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionStatus
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class PermissionSettingsBridge(
    context: Context,
    factory: PermissionHandlerFactory
) : BridgeModule<PermissionItem, ApiResult<PermissionStatus>>(
    context,
    PermissionItem::class.java,
    ApiResult::class.java as Class<ApiResult<PermissionStatus>>
) {
    override fun getModuleName(): String = "checkSpecialPermission"

    internal val helper = PermissionHelper(factory.init(context))

    override fun onBridgeCalled(payload: PermissionItem?) {
        // A null payload or a missing web promise ends the call silently, with no response sent.
        payload ?: return
        val promise = webPromise ?: return
        helper.checkPermission(payload.name) {
            promise.resolve(ApiResult.successWithData(it))
        }
    }
}
