/*
 * Answers the web bridge's in-app call status request by reading the current call info from the
 * CallModule and reducing it to a status code plus an optional call type. It sends the result back
 * as a successful ApiResult, and the request's own fields are never read.
 */
package com.dalveren.addons.call.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addons.call.CallModule
import com.dalveren.addons.call.proto.CallInfoProto
import com.dalveren.addons.call.proto.GetInAppCallStatusRequest
import com.dalveren.addons.call.proto.GetInAppCallStatusResponse
import com.dalveren.addons.call.proto.InAppCallStatusData
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * ApiResult::class.java carries no generic argument, so it must be cast to the parameterized
 * Class, and this suppression covers that unchecked cast.
 */
@Suppress("UNCHECKED_CAST")
class GetInAppCallStatusBridge(context: Context, private val provider: CallModule) :
    BridgeModule<GetInAppCallStatusRequest, ApiResult<GetInAppCallStatusResponse>>(
        context,
        GetInAppCallStatusRequest::class.java,
        ApiResult::class.java as Class<ApiResult<GetInAppCallStatusResponse>>
    ) {
    override fun getModuleName(): String = "getInAppCallStatus"

    override fun onBridgeCalled(request: GetInAppCallStatusRequest) {
        // Any exception from getCallInfo or from the mapping is caught below and turned into a
        // failure result rather than escaping.
        try {
            val gatCallInfoResponse = provider.getCallInfo()
            // callData stays null when the provider reports none; otherwise only its callType is
            // copied into CallInfoProto.
            val inAppCallStatusData =
                InAppCallStatusData(
                    gatCallInfoResponse.callStatus,
                    gatCallInfoResponse.callData?.let { CallInfoProto(it.callType) }
                )

            sendResponse(
                ApiResult.successWithData(GetInAppCallStatusResponse(inAppCallStatusData))
            )
        } catch (e: Exception) {
            // A null exception message is sent as an empty string.
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
