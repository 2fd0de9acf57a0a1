/*
 * Hands each ModelDownloaderRequest reaching this bridge module to provider.cancel, and sends the
 * ModelDownloaderResponse that cancel returns through sendResponse.
 */
package com.dalveren.addon.modeldownloader.bridge.web

import com.dalveren.addon.modeldownloader.ModelDownloader
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule
import android.content.Context

class LoadModelBridge(context: Context, @JvmField val provider: ModelDownloader) : BridgeModule<ModelDownloaderRequest, ModelDownloaderResponse>(
        context,
        ModelDownloaderRequest::class.java,
        ModelDownloaderResponse::class.java
) {
    override fun getModuleName(): String {
        return "dsLoadModel"
    }

    override fun onBridgeCalled(request: ModelDownloaderRequest) {
        // Only the request is passed here, not the context, and the extra parentheses around
        // request do not change the argument.
        sendResponse(provider.cancel((request)))
    }
}
