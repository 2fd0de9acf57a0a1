/*
 * Adapts a permission handler's callback to a React promise. The constructor reads once whether
 * the helper's checker reports a grant. onError then resolves the promise with the mapped
 * response, keeping the response's fourth field only when that grant was present. onResult returns
 * Unit without touching the promise, so the promise is settled only from onError.
 */
package com.dalveren.addon.permissions.bridge.react

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.permissions.PermissionHandler
import com.dalveren.addon.permissions.proto.PermissionResponseData
import com.dalveren.addon.permissions.proto.PermissionResultMapper
import com.dalveren.addon.permissions.proto.PopupTapAction
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver

class AppPermissionResponder(
    helper: PermissionHelper,
    private val promise: PromiseResolver<ApiResult<PermissionResponseData>>
) : PermissionHandler.PermissionCallback {

    /**
     * Read once at construction, so a grant that changes while the request is pending does not
     * change the shape of the response.
     */
    private val popupEnabled = helper.provider.checker.isGranted()

    override fun onResult(
        results: ArrayList<*>?,
        popupTapAction: PopupTapAction
    ) = Unit

    /**
     * Both branches resolve through successWithData, so JavaScript receives a success result even
     * on this path.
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
