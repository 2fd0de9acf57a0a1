/*
 * Forwards each ModelDownloaderRequest received by this bridge module, together with the context,
 * to provider.check, and sends the ModelDownloaderResponse that check returns back through
 * sendResponse.
 */
package com.dalveren.addon.modeldownloader.bridge.web

import android.content.Context
import com.dalveren.addon.modeldownloader.ModelDownloader
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CleanModelsBridge(context: Context, @JvmField val provider: ModelDownloader) :
    BridgeModule<ModelDownloaderRequest, ModelDownloaderResponse>(
        context,
        ModelDownloaderRequest::class.java,
        ModelDownloaderResponse::class.java
    ) {

    override fun getModuleName(): String {
        return "dsCleanModels"
    }

    override fun onBridgeCalled(request: ModelDownloaderRequest) {
        // Nothing here reads or changes the request or the response; if check throws, the
        // exception leaves onBridgeCalled and sendResponse is not reached.
        sendResponse(provider.check(context, request))
    }
}
