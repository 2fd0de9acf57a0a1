/*
 * Resolves the web promise of a transformText call. A success gives code 0 with the JsonObject
 * data and an empty message; a failure gives the failure's code and message with null data.
 */
package com.dalveren.addon.databridge.bridge.web

import com.google.gson.JsonObject
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.WebBridgeResponse
import com.dalveren.web.sdk.bridge.internal.WebPromise

class TransformTextResultCallback(
    val promise: WebPromise<WebBridgeResponse<JsonObject>>
) : DataBridge2.DataCallback {
    override fun onData(result: BridgeResult2) {
        when (result) {
            is BridgeResult2.Success -> {
                // Unlike the string callbacks, the data is passed through as JsonObject, not converted to
                // text.
                val bridgeResponse = WebBridgeResponse(
                    0,
                    result.data,
                    ""
                )
                promise.resolve(bridgeResponse)
            }
            is BridgeResult2.Failure -> {
                // The explicit JsonObject type argument is needed because a null data argument
                // leaves Kotlin nothing to infer the type from.
                val bridgeResponse = WebBridgeResponse<JsonObject>(
                    result.errorCode,
                    null,
                    result.errorMessage
                )
                promise.resolve(bridgeResponse)
            }
        }
    }
}
