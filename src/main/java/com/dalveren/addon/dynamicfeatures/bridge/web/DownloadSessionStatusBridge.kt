/*
 * Answers the getDFModulesDownloadSessionStatus bridge call. The request's module names go to the
 * provider's fetchDownloadStatus with a DownloadSessionStatusForwarder, which later relays the
 * provider's result through this bridge's sendResponse. A null request is refused at once with a
 * failure. An exception raised while making the provider call is reported as a failure with its
 * message, or with an empty one.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusRequest
import com.dalveren.addon.dynamicfeatures.proto.GetDownloadSessionStatusResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class  DownloadSessionStatusBridge(context: Context) :
  BridgeModule<GetDownloadSessionStatusRequest, ApiResult<GetDownloadSessionStatusResponse>>(
    context, GetDownloadSessionStatusRequest::class.java, ApiResult::class.java as Class<ApiResult<GetDownloadSessionStatusResponse>>
  ) {
  override fun getModuleName(): String {
    return "getDFModulesDownloadSessionStatus"
  }

  override fun onBridgeCalled(request: GetDownloadSessionStatusRequest?) {
    try {
      if (request == null) {
        sendResponse(ApiResult.failureWithMessage<Any?>("moduleNames should not be empty") as ApiResult<GetDownloadSessionStatusResponse>)
      } else {
        DynamicFeaturesReactPackage.provider.fetchDownloadStatus(
          request.moduleNames, DownloadSessionStatusForwarder(this)
        )
      }
    } catch (e: Exception) {
      sendResponse(ApiResult.failureWithMessage<Any?>(e.message ?: "") as ApiResult<GetDownloadSessionStatusResponse>)
    }
  }
}
