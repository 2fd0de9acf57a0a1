/*
 * Forwards each ModelDownloaderRequest received by this bridge module, together with the context,
 * to provider.update, and passes the ModelDownloaderResponse that update returns to sendResponse
 * unchanged.
 */
package com.dalveren.addon.modeldownloader.bridge.web

import android.content.Context
import com.dalveren.addon.modeldownloader.ModelDownloader
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DownloadAllModelsBridge(
    context: Context,
    @JvmField val provider: ModelDownloader,
) : BridgeModule<ModelDownloaderRequest, ModelDownloaderResponse>(
    context,
    ModelDownloaderRequest::class.java,
    ModelDownloaderResponse::class.java,
) {

    override fun getModuleName(): String {
        return "dsDownloadAllModels"
    }

    override fun onBridgeCalled(request: ModelDownloaderRequest) {
        // The request is handed over exactly as received; if update throws, onBridgeCalled exits
        // before any response is sent.
        sendResponse(provider.update(context, request))
    }
}
