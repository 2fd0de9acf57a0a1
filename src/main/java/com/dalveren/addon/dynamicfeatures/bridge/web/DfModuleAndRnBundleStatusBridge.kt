/*
 * Handles the bridge call named getDFModuleAndRNBundleStatus. A null request is answered at once
 * with a failure. Otherwise the request's module and bundle names go to the provider's
 * deferModuleInstall, together with a BundleStatusForwarder that later sends the provider's result
 * back through this bridge. Any exception raised while starting the call becomes a failure
 * response.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class  DfModuleAndRnBundleStatusBridge(context: Context) :
  BridgeModule<DynamicFeaturesGetDFModuleAndRNBundleStatusRequest, ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>>(
    context, DynamicFeaturesGetDFModuleAndRNBundleStatusRequest::class.java, ApiResult::class.java as Class<ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>>
  ) {
  override fun getModuleName(): String {
    return "getDFModuleAndRNBundleStatus"
  }

  override fun onBridgeCalled(request: DynamicFeaturesGetDFModuleAndRNBundleStatusRequest?) {
    try {
      if (request == null) {
        // The failure is built with an untyped parameter and then cast; because of generic erasure
        // the cast is not checked at runtime.
        sendResponse(ApiResult.failureWithMessage<Any?>("moduleNames should not be empty") as ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>)
      } else {
        DynamicFeaturesReactPackage.provider.deferModuleInstall(
          request.moduleNames,
          request.bundleNames,
          BundleStatusForwarder(this)
        )
      }
    } catch (e: Exception) {
      // Only exceptions thrown before deferModuleInstall returns land here, and a missing message
      // becomes an empty string.
      sendResponse(ApiResult.failureWithMessage<Any?>(e.message ?: "") as ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>)
    }
  }
}
