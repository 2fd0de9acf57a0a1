/*
 * Web bridge named getWifiInfo that answers synchronously with an ApiResult: success with
 * provider.getInfo's data when the bridge has a context, failure otherwise.
 */
package com.dalveren.addon.networkinfo.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.networkinfo.NetworkInfoProvider
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * ApiResult::class.java is cast to the generic Class type because a Java class object carries no
 * type arguments.
 */
class WebWifiInfoBridge(context: Context, private val provider: NetworkInfoProvider) : BridgeModule<Void?, ApiResult<WifiInfoResponse?>?>(context, Void::class.java, ApiResult::class.java as Class<ApiResult<WifiInfoResponse?>?>) {
    override fun onBridgeCalled(data: Void?) {
        try {
            sendResponse(
                if (context != null) {
                    ApiResult.successWithData(provider.getInfo(context!!))
                } else {
                    ApiResult.failureWithMessage("Context is null")
                }
            )
        } catch (ex: Exception) {
            // An exception from the lookup becomes a failure result carrying its message, or an
            // empty string when there is none.
            sendResponse(ApiResult.failureWithMessage(ex.message ?: ""))
        }
    }

    override fun getModuleName(): String {
        return "getWifiInfo"
    }
}
