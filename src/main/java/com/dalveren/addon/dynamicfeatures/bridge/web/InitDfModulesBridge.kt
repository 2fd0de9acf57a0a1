/*
 * Answers the initDFModules bridge call by switching to the UI thread and handing the request's
 * module names to the provider's checkModuleInstalled there. An InitModulesForwarder returns the
 * provider's result through this bridge. A null request, or an exception while starting the call,
 * yields a failure response.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.InitDFModulesRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class  InitDfModulesBridge(context: Context) :
  BridgeModule<InitDFModulesRequest, ApiResult<JsonModel>>(
    context, InitDFModulesRequest::class.java, ApiResult::class.java as Class<ApiResult<JsonModel>>
  ) {
  override fun getModuleName(): String {
    return "initDFModules"
  }

  override fun onBridgeCalled(input: InitDFModulesRequest?) {
    // the modules are initialised on the UI thread
    UiThreadUtil.runOnUiThread {
      // The try sits inside the block run on the UI thread, so it catches exceptions raised there
      // while the call starts.
      try {
        if (input == null) {
          sendResponse(ApiResult.failureWithMessage<Any?>("moduleNames should not be empty") as ApiResult<JsonModel>)
        } else {
          DynamicFeaturesReactPackage.provider.checkModuleInstalled(
            input.moduleNames, InitModulesForwarder(this)
          )
        }
      } catch (e: Exception) {
        sendResponse(ApiResult.failureWithMessage<Any?>(e.message ?: "") as ApiResult<JsonModel>)
      }
    }
  }
}
