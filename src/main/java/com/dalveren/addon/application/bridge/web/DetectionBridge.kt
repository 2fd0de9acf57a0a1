/*
 * Handles the is3mu1at0r bridge call by asking the provider whether the app is in the foreground.
 * It sends that flag back inside a successful ApiResult.
 */
package com.dalveren.addon.application.bridge.web

import android.content.Context
import com.dalveren.addon.application.ApplicationInfoProvider
import com.dalveren.addon.application.proto.DetectionResponse
import com.dalveren.addon.common.ApiResult
import com.dalveren.react.sdk.bridge.protocol.Mmu1at0rDetectionRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * The raw ApiResult class is cast to the generic type because generic arguments are erased, so no
 * Class object exists for ApiResult<DetectionResponse> itself.
 */
class DetectionBridge(context: Context, val provider: ApplicationInfoProvider) : BridgeModule<Mmu1at0rDetectionRequest, ApiResult<DetectionResponse>>(context, Mmu1at0rDetectionRequest::class.java, ApiResult::class.java as Class<ApiResult<DetectionResponse>>) {
    override fun getModuleName(): String = "is3mu1at0r"

    override fun onBridgeCalled(req: Mmu1at0rDetectionRequest) {
        val isForeground = provider.isForeground(context)
        val data = DetectionResponse(isForeground)
        // The reply is always built with successWithData; this method has no failure branch.
        sendResponse(ApiResult.successWithData(data))
    }
}
