/*
 * Receives permission-handler outcomes for a React caller and settles its promise with the mapped
 * response, either whole or with its fourth field dropped, depending on the checker state captured
 * when the callback is built.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler.PermissionCallback
import com.dalveren.addon.permissions.proto.PermissionItem
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import java.util.ArrayList

class ReactPermissionCallback(
    module: PermissionModuleHelper,
    private val promise: PromiseCallback<ApiResult<PermissionResponseData>>
) : PermissionCallback {
    /**
     * Read once at construction, so a later change in the checker does not switch the branch taken
     * in onError.
     */
    private val rawResponse: Boolean = module.provider.checker.isGranted()

    override fun onResult(permission: ArrayList<*>?, popupTapAction: PopupTapAction) {
        // Popup tap actions are not forwarded by this callback
    }

    override fun onError(result: PermissionResultMapper) {
        if (rawResponse) {
            promise.resolve(ApiResult.successWithData(result.toResponse()))
        } else {
            // Copies the first three fields and passes null for the fourth; both branches resolve
            // the promise as a success.
            val legacy = result.toResponse()
            promise.resolve(ApiResult.successWithData(
                PermissionResponseData(
                    legacy.resultList,
                    legacy.authorizationStatuses,
                    legacy.popupTapAction,
                    null
                )
            ))
        }
    }
}
