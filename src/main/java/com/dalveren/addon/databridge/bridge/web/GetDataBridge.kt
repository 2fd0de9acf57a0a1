/*
 * Handles the "getData" web bridge call: a DataBridgeRequest2 from the page goes to the provider's
 * setData, and a GetDataResultCallback later resolves the web promise with the outcome.
 */
package com.dalveren.addon.databridge.bridge.web

import android.content.Context
import com.dalveren.addon.databridge.DataBridge2
import com.dalveren.addon.databridge.proto.DataBridgeRequest2
import com.dalveren.addon.databridge.proto.WebBridgeResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class GetDataBridge(
    context: Context,
    private val provider: DataBridge2
) : BridgeModule<DataBridgeRequest2, WebBridgeResponse<String>>(context, DataBridgeRequest2::class.java, WebBridgeResponse::class.java as Class<WebBridgeResponse<String>>) {

    override fun onBridgeCalled(params: DataBridgeRequest2?) {
        // With no promise, nothing runs, so neither the error reply nor the provider call happens.
        getWebPromise()?.apply {
            val request = params
            if (request == null) {
                val bridgeResponse = WebBridgeResponse<String>(-1, null, "Unknown Error")
                resolve(bridgeResponse)
                // This returns from onBridgeCalled itself, because apply is inline, so the
                // provider is never given a null request.
                return
            }

            provider.setData(request, GetDataResultCallback(this))
        }
    }

    override fun getModuleName(): String {
        return "getData"
    }
}
