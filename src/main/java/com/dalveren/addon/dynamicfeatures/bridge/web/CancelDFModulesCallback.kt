/*
 * Relays whatever ApiResult the provider reports straight back, unchanged, through the owning
 * CancelDFModulesBridge's sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.proto.GenericResponseCallback

class CancelDFModulesCallback(val bridge: CancelDFModulesBridge) : GenericResponseCallback {
    override fun onResponse(response: ApiResult<JsonModel>) {
        bridge.sendResponse(response)
    }
}
