/*
 * Relays the module download result from the provider, unchanged, to the DownloadDFModulesBridge
 * that created it through sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.proto.DownloadModulesCallback
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesResponse

class DownloadDFModulesCallback(val bridge: DownloadDFModulesBridge) : DownloadModulesCallback {
    override fun onResponse(response: ApiResult<DynamicFeaturesDownloadModulesResponse>) {
        bridge.sendResponse(response)
    }
}
