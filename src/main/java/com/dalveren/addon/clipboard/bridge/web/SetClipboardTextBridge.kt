package com.dalveren.addon.clipboard.bridge.web

import android.content.Context
import com.dalveren.addon.clipboard.ClipboardBridge
import com.dalveren.addon.clipboard.proto.ClipboardRequest
import com.dalveren.addon.clipboard.proto.ClipboardStatus
import com.dalveren.addon.common.ApiResult
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Bridge for the "setClipboardText" call: puts the page's text on the clipboard; status 1 when it
 * was set, 0 when not.
 */
class SetClipboardTextBridge(context: Context, private val clipboard: ClipboardBridge) :
    BridgeModule<ClipboardRequest, ApiResult<ClipboardStatus>>(
        context,
        ClipboardRequest::class.java,
        ApiResult::class.java as Class<ApiResult<ClipboardStatus>>?
    ) {
    override fun onBridgeCalled(obj: ClipboardRequest?) {
        val text = obj?.text
        if (text == null) {
            sendResponse(ApiResult.failureWithMessage("text should not be null"))
            return
        }
        val set = clipboard.setText(text, obj.isSensitive)
        sendResponse(ApiResult.successWithData(ClipboardStatus(if (set) 1 else 0)))
    }

    override fun getModuleName(): String {
        return "setClipboardText"
    }
}
