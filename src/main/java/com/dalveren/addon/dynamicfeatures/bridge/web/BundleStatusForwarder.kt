/*
 * Relays the result of the provider's deferModuleInstall call, success or failure, unchanged to
 * the DfModuleAndRnBundleStatusBridge that made the request, through its sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfStatusCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleAndRNBundleStatusResponse

class  BundleStatusForwarder(private val bridge: DfModuleAndRnBundleStatusBridge):
  DfStatusCallback {
  override fun onResponse(result: ApiResult<DynamicFeaturesGetDFModuleAndRNBundleStatusResponse>) {
    this.bridge.sendResponse(result)
  }
}
