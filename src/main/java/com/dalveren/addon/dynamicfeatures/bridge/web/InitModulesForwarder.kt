/*
 * Sends the provider's checkModuleInstalled result unchanged as the response of the
 * InitDfModulesBridge that started the call.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.proto.ResultResponseCallback

class  InitModulesForwarder(private val bridge: InitDfModulesBridge):
  ResultResponseCallback {
  override fun onResponse(result: ApiResult<JsonModel>) {
    this.bridge.sendResponse(result)
  }
}
