/*
 * Answers the downloadRNBundles bridge call by passing the request's bundle names, progress and
 * hideCancelButton values to the provider's cancelModuleSession, with two listeners built around
 * this bridge. DownloadSessionStatusEventListener pushes session updates as events through the
 * bridge's emitter, so one request can produce many events besides its response. A null request,
 * or an exception while starting the call, yields a failure response.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRnBundlesResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DownloadRNBundlesBridge(context: Context) :
  BridgeModule<DynamicFeaturesDownloadRNBundlesRequest, ApiResult<DynamicFeaturesDownloadRnBundlesResponse>>(
    context, DynamicFeaturesDownloadRNBundlesRequest::class.java, ApiResult::class.java as Class<ApiResult<DynamicFeaturesDownloadRnBundlesResponse>>
  ) {
  override fun getModuleName(): String {
    return "downloadRNBundles"
  }

  override fun onBridgeCalled(request: DynamicFeaturesDownloadRNBundlesRequest?) {
    try {
      if (request == null) {
        sendResponse(ApiResult.failureWithMessage<Any?>("bundleNames should not be empty") as ApiResult<DynamicFeaturesDownloadRnBundlesResponse>)
      } else {
        DynamicFeaturesReactPackage.provider.cancelModuleSession(
          request.bundleNames,
          request.progress,
          request.hideCancelButton,
          DownloadDFModulesResultCallback(this),
          DownloadSessionStatusEventListener(this)
        )
      }
    } catch (e: Exception) {
      // The message falls back to an empty string when the exception carries none.
      sendResponse(ApiResult.failureWithMessage<Any?>(
        e.message ?: ""
      ) as ApiResult<DynamicFeaturesDownloadRnBundlesResponse>)
    }
  }
}
