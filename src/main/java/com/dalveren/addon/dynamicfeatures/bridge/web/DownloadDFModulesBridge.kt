/*
 * Web bridge handler for downloading dynamic feature modules only. It forwards module names,
 * progress and hideCancelButton to the provider's downloadModules along with two callbacks.
 * DownloadDFModulesCallback returns the result as the bridge response, and
 * DownloadDFModulesStatusCallback emits status events and may show a confirmation dialog.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DownloadDFModulesRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DownloadDFModulesBridge(context: Context) : BridgeModule<DownloadDFModulesRequest, ApiResult<DynamicFeaturesDownloadModulesResponse>>(context, DownloadDFModulesRequest::class.java, ApiResult::class.java as Class<ApiResult<DynamicFeaturesDownloadModulesResponse>>) {
    override fun getModuleName(): String {
        return "downloadDFModules"
    }

    /**
     * Without a request, a failure is sent right away. Any exception from the provider call is
     * reported as a failure with its message, or empty text if there is none.
     */
    override fun onBridgeCalled(data: DownloadDFModulesRequest?) {
        try {
            if (data == null) {
                sendResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            } else {
                DynamicFeaturesReactPackage.provider.downloadModules(
                    data.moduleNames,
                    data.progress,
                    data.hideCancelButton,
                    DownloadDFModulesCallback(this),
                    DownloadDFModulesStatusCallback(this)
                )
            }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
