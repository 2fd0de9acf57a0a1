/*
 * Answers the getDFModuleStatus bridge call by handing the request's module names to the
 * provider's getDownloadSizes, together with a ModuleStatusForwarder. That forwarder sends the
 * provider's result back through this bridge whenever it arrives. A null request gets an immediate
 * failure instead, and an exception thrown while making the provider call becomes a failure
 * carrying its message.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class  DfModuleStatusBridge(context: Context) :
  BridgeModule<DynamicFeaturesGetDFModuleStatusRequest, ApiResult<DynamicFeaturesGetDFModuleStatusResponse>>(
    context, DynamicFeaturesGetDFModuleStatusRequest::class.java, ApiResult::class.java as Class<ApiResult<DynamicFeaturesGetDFModuleStatusResponse>>
  ) {
  override fun getModuleName(): String {
    return "getDFModuleStatus"
  }

  override fun onBridgeCalled(request: DynamicFeaturesGetDFModuleStatusRequest?) {
    try {
      if (request == null) {
        sendResponse(ApiResult.failureWithMessage<Any?>("moduleNames should not be empty") as ApiResult<DynamicFeaturesGetDFModuleStatusResponse>)
      } else {
        DynamicFeaturesReactPackage.provider.getDownloadSizes(
          request.moduleNames, ModuleStatusForwarder(this)
        )
      }
    } catch (e: Exception) {
      sendResponse(ApiResult.failureWithMessage<Any?>(e.message ?: "") as ApiResult<DynamicFeaturesGetDFModuleStatusResponse>)
    }
  }
}
