/*
 * Answers the getRNBundleStatus bridge call by passing the request's bundle names to the
 * provider's removeModules, with an RnBundleStatusForwarder that relays the provider's result back
 * through this bridge. A null request gets an immediate failure. An exception thrown while
 * starting the call becomes a failure carrying its message, or an empty string if it has none.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class  RnBundleStatusBridge(context: Context) : BridgeModule<GetRNBundleStatusRequest, ApiResult<GetRNBundleStatusResponse>>(
  context,
  GetRNBundleStatusRequest::class.java,
  ApiResult::class.java as Class<ApiResult<GetRNBundleStatusResponse>>
) {
  override fun getModuleName(): String {
    return "getRNBundleStatus"
  }

  override fun onBridgeCalled(request: GetRNBundleStatusRequest?) {
    try {
      if (request == null) {
        sendResponse(ApiResult.failureWithMessage<Any>("bundleNames should not be empty") as ApiResult<GetRNBundleStatusResponse>)
      } else {
        DynamicFeaturesReactPackage.provider.removeModules(
          request.bundleNames,
          RnBundleStatusForwarder(this)
        )
      }
    } catch (e: Exception) {
      sendResponse(ApiResult.failureWithMessage<Any>(e.message ?: "") as ApiResult<GetRNBundleStatusResponse>)
    }
  }
}
