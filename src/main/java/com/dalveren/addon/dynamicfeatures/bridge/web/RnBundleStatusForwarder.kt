/*
 * Sends the provider's removeModules result, success or failure, unchanged as the response of the
 * RnBundleStatusBridge that asked for it.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DfFeatureCallback
import com.dalveren.addon.dynamicfeatures.proto.GetRNBundleStatusResponse

class  RnBundleStatusForwarder(private val bridge: RnBundleStatusBridge): DfFeatureCallback {
  override fun onResponse(result: ApiResult<GetRNBundleStatusResponse>) {
    this.bridge.sendResponse(result)
  }
}
