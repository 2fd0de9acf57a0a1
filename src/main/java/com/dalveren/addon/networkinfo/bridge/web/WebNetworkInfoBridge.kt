/*
 * Web bridge named getNetworkInfo that ignores its Void input, asks NetworkInfoProvider for
 * network info with the bridge's context, and answers through WebResultCallback's sendResponse.
 */
package com.dalveren.addon.networkinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class WebNetworkInfoBridge(context: Context, private val provider: NetworkInfoProvider) : BridgeModule<Void?, JsonModel?>(context, Void::class.java, JsonModel::class.java) {
    override fun onBridgeCalled(data: Void?) {
        try {
            provider.requestInfo(context, WebResultCallback(this))
        } catch (ex: Exception) {
            // A throw while starting the request sends a NetworkInfoResponse built from
            // ex.toString(), which holds the exception class name as well as the message.
            sendResponse(NetworkInfoResponse(ex.toString()))
        }
    }

    override fun getModuleName(): String {
        return "getNetworkInfo"
    }
}
