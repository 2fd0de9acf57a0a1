/*
 * Web bridge handler for DeferredUninstallRequest. It passes the request's module names to the
 * shared provider's requestModuleInstall and lets DeferredDFModulesUninstallCallback return the
 * provider's result through sendResponse.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DeferredUninstallRequest
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DeferredDFModulesUninstallBridge(context: Context) : BridgeModule<DeferredUninstallRequest, ApiResult<JsonModel>>(context, DeferredUninstallRequest::class.java, ApiResult::class.java as Class<ApiResult<JsonModel>>) {
    override fun getModuleName(): String {
        return "deferredDFModulesUninstall"
    }

    /**
     * A null request gets an immediate failure response. Exceptions thrown while calling the
     * provider become a failure with the exception message, or an empty string when the message is
     * null.
     */
    override fun onBridgeCalled(data: DeferredUninstallRequest?) {
        try {
            if (data == null) {
                sendResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            } else {
                DynamicFeaturesReactPackage.provider.requestModuleInstall(data.moduleNames, DeferredDFModulesUninstallCallback(this))
            }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
