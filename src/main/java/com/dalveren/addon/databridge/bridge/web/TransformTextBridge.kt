/*
 * Handles the "transformText" web bridge call: a TextTransformRequest goes to the provider's
 * removeData with a TransformTextResultCallback, and the reply carries a JsonObject instead of a
 * string.
 */
package com.dalveren.addon.databridge.bridge.web

import android.content.Context
import com.google.gson.JsonObject
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.TextTransformRequest
import com.dalveren.addon.databridge.proto.WebBridgeResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class TransformTextBridge(
    context: Context,
    private val provider: DataBridge2
) : BridgeModule<TextTransformRequest, WebBridgeResponse<JsonObject>>(context, TextTransformRequest::class.java, WebBridgeResponse::class.java as Class<WebBridgeResponse<JsonObject>>) {
    override fun onBridgeCalled(params: TextTransformRequest?) {
        getWebPromise()?.apply {
            val request = params
            // A missing request is answered at once with code -1 and the text "Parameters are
            // invalid", without calling the provider.
            if (request == null) {
                val bridgeResponse = WebBridgeResponse<JsonObject>(-1, null, "Parameters are invalid")
                resolve(bridgeResponse)
                return
            }

            // The callback holds this promise and resolves it when the provider reports a result.
            provider.removeData(request, TransformTextResultCallback(this))
        }
    }

    override fun getModuleName(): String {
        return "transformText"
    }
}
