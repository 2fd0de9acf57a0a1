/*
 * Sends the result of the provider's getDownloadSizes call unchanged as the response of the
 * DfModuleStatusBridge that requested it.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfSizeCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse

class  ModuleStatusForwarder(private val bridge: DfModuleStatusBridge):
  DfSizeCallback {
  override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleStatusResponse>) {
    this.bridge.sendResponse(result)
  }
}
