/*
 * Web bridge handler that takes a CancelInstallRequest, passes its module names to the shared
 * provider's getModuleSessionStatus, and answers through CancelDFModulesCallback, which forwards
 * the provider's result back via sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.CancelInstallRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class CancelDFModulesBridge(context: Context) : BridgeModule<CancelInstallRequest, ApiResult<JsonModel>>(context, CancelInstallRequest::class.java, ApiResult::class.java as Class<ApiResult<JsonModel>>) {
    override fun getModuleName(): String {
        return "cancelDFModulesInstall"
    }

    /**
     * A null request is answered at once with a failure. Any exception raised while dispatching
     * becomes a failure carrying its message, or an empty message if it has none.
     */
    override fun onBridgeCalled(data: CancelInstallRequest?) {
        try {
            if (data == null) {
                sendResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            } else {
                DynamicFeaturesReactPackage.provider.getModuleSessionStatus(
                    data.moduleNames,
                    CancelDFModulesCallback(this)
                )
            }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
