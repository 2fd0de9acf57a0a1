/*
 * Bridges a permission handler's callback to an sdkv2 PromiseCallback. onError resolves the
 * promise with the mapped response, dropping its fourth field unless the helper's checker reported
 * a grant when this object was built. onResult returns Unit, so only onError settles the promise.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

class AppPermissionResponderV2(
    helper: PermissionModuleHelper,
    private val promise: PromiseCallback<ApiResult<PermissionResponseData>>
) : PermissionHandler.PermissionCallback {

    /**
     * Sampled once when the responder is created; later grant changes are not seen by onError.
     */
    private val popupEnabled = helper.provider.checker.isGranted()

    override fun onResult(
        results: ArrayList<*>?,
        popupTapAction: PopupTapAction
    ) = Unit

    /**
     * Always a success result: JavaScript receives the mapped data and never a failure from here.
     */
    override fun onError(response: PermissionResultMapper) {
        if (popupEnabled) {
            promise.resolve(
                ApiResult.successWithData(response.toResponse())
            )
        } else {
            // Copy the response, leaving its last field empty
            val data = response.toResponse()
            promise.resolve(
                ApiResult.successWithData(
                    PermissionResponseData(data.resultList, data.authorizationStatuses, data.popupTapAction, null)
                )
            )
        }
    }
}
