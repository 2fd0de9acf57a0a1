/*
 * Answers every call to this bridge module with the result of provider.getModelInfo(context),
 * which it sends as the ModelDownloaderResponse through sendResponse.
 */
package com.dalveren.addon.modeldownloader.bridge.web

import android.content.Context
import com.dalveren.addon.modeldownloader.ModelDownloader
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetAppnameRegionBridge(context: Context, @JvmField val provider: ModelDownloader) : BridgeModule<ModelDownloaderRequest, ModelDownloaderResponse>(
        context,
        ModelDownloaderRequest::class.java,
        ModelDownloaderResponse::class.java
) {

    override fun getModuleName(): String {
        return "dsGetAppnameRegion"
    }

    override fun onBridgeCalled(request: ModelDownloaderRequest) {
        // The incoming request is never read here, so two calls with different requests both reach
        // getModelInfo with the same argument.
        sendResponse(provider.getModelInfo(context))
    }
}
