/*
 * Provider callback that hands each NetworkInfoResponse straight to the owning
 * WebNetworkInfoBridge's sendResponse, completing that bridge call.
 */
package com.dalveren.addon.networkinfo.bridge.web

import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse

class WebResultCallback(private val bridge: WebNetworkInfoBridge) : NetworkInfoProvider.NetworkInfoCallback {

    override fun onInfo(result: NetworkInfoResponse) {
        bridge.sendResponse(result)
    }
}
