/*
 * Takes a DownloadRNBundlesBridge and passes each RN bundle download result, typed
 * DynamicFeaturesDownloadRnBundlesResponse, to that bridge's sendResponse without change.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadRnBundlesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadRnBundlesResponse

class DownloadDFModulesResultCallback(val bridge: DownloadRNBundlesBridge) : DownloadRnBundlesCallback {
    override fun onResponse(response: ApiResult<DynamicFeaturesDownloadRnBundlesResponse>) {
        bridge.sendResponse(response)
    }
}
