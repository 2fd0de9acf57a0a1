/*
 * Turns a provider result into a WebBridgeResponse<String> and resolves the promise this callback
 * was built with. A success gives code 0, the data as text and an empty message; a failure passes
 * on its error code and message with null data.
 */
package com.dalveren.addon.databridge.bridge.web

import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.BridgeResult2
import com.dalveren.addon.databridge.proto.WebBridgeResponse
import com.dalveren.web.sdk.bridge.internal.WebPromise

class GetDataResultCallback(
    val promise: WebPromise<WebBridgeResponse<String>>
) : DataBridge2.DataCallback {
    override fun onData(result: BridgeResult2) {
        // Both branches resolve and neither rejects, so the page tells an error apart only by the
        // code and message fields.
        when (result) {
            is BridgeResult2.Success -> {
                val bridgeResponse = WebBridgeResponse<String>(
                    0,
                    result.data.toString(),
                    ""
                )
                promise.resolve(bridgeResponse)
            }
            is BridgeResult2.Failure -> {
                val bridgeResponse = WebBridgeResponse<String>(
                    result.errorCode,
                    null,
                    result.errorMessage
                )
                promise.resolve(bridgeResponse)
            }
        }
    }
}
