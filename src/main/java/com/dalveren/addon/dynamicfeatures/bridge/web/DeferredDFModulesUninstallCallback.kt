/*
 * Forwards the provider's ApiResult without change to the DeferredDFModulesUninstallBridge that
 * created it, via that bridge's sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.proto.SimpleResponseCallback

class DeferredDFModulesUninstallCallback(val bridge: DeferredDFModulesUninstallBridge) : SimpleResponseCallback {
    override fun onResponse(response: ApiResult<JsonModel>) {
        bridge.sendResponse(response)
    }
}
