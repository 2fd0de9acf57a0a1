/*
 * Turns a permission handler's onError into a resolved PromiseResolver. The fourth field of the
 * mapped response is kept only if the helper's checker reported a grant at construction. onResult
 * returns Unit, so the promise is resolved only when onError runs.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

class LegacyAppPermissionResponder(
    helper: PermissionHelper,
    private val promise: PromiseResolver<ApiResult<PermissionResponseData>>
) : PermissionHandler.PermissionCallback {

    /**
     * Evaluated once per responder, so each request uses the grant state from the moment its
     * responder was built.
     */
    private val popupEnabled = helper.provider.checker.isGranted()

    override fun onResult(
        results: ArrayList<*>?,
        popupTapAction: PopupTapAction
    ) = Unit

    /**
     * The result is wrapped with successWithData in either branch, never as a failure.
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
