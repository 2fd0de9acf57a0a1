package com.dalveren.addon.clipboard.bridge.web

import android.content.Context
import com.dalveren.addon.clipboard.ClipboardBridge
import com.dalveren.addon.clipboard.proto.ClipboardTextRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "getClipboardText" call: answers the clipboard's text (empty when it holds none).
 */
class GetClipboardTextBridge(context: Context, private val clipboard: ClipboardBridge) :
    BridgeModule<Void, ApiResult<ClipboardTextRequest>>(
        context,
        Void::class.java,
        ApiResult::class.java as Class<ApiResult<ClipboardTextRequest>>?
    ) {
    override fun onBridgeCalled(obj: Void?) {
        sendResponse(ApiResult.successWithData(ClipboardTextRequest(clipboard.getText().text)))
    }

    override fun getModuleName(): String {
        return "getClipboardText"
    }
}
