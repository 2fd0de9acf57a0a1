/*
 * Delivers the provider's final result for a combined module and RN bundle download to the
 * originating bridge, passing the ApiResult to sendResponse unchanged.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesAndRnCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesAndRnBundlesResponse

class DownloadDFModulesAndRNBundlesCallback(val bridge: DownloadDFModulesAndRNBundlesBridge) : DownloadModulesAndRnCallback {
    override fun onResponse(response: ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>) {
        bridge.sendResponse(response)
    }
}
