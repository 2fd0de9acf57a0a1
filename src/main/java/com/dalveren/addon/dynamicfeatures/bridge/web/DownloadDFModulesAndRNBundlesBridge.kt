/*
 * Web bridge handler that starts a combined download of dynamic feature modules and RN bundles
 * through the shared provider's startModuleSession. The final result comes back through
 * DownloadDFModulesAndRNBundlesCallback as the bridge response.
 * DynamicFeaturesCombinedStatusCallback turns progress updates into emitted events. The two
 * remaining listener slots receive no-op implementations.
 */
package com.dalveren.addon.dynamicfeatures.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage
import com.dalveren.addon.dynamicfeatures.proto.DownloadDFModulesAndRNBundlesRequest
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesDownloadModulesAndRnBundlesResponse
import com.dalveren.web.sdk.bridge.internal.BridgeModule

class DownloadDFModulesAndRNBundlesBridge(context: Context) : BridgeModule<DownloadDFModulesAndRNBundlesRequest, ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>>(context, DownloadDFModulesAndRNBundlesRequest::class.java, ApiResult::class.java as Class<ApiResult<DynamicFeaturesDownloadModulesAndRnBundlesResponse>>) {
    override fun getModuleName(): String {
        return "downloadDFModulesAndRNBundles"
    }

    /**
     * Null input is answered with a failure at once, and a synchronous exception becomes a failure
     * carrying its message or an empty string.
     */
    override fun onBridgeCalled(data: DownloadDFModulesAndRNBundlesRequest?) {
        try {
            if (data == null) {
                sendResponse(ApiResult.failureWithMessage("moduleNames should not be empty"))
            } else {
                // Arguments are positional: module names, bundle names, progress and
                // hideCancelButton come straight from the request, followed by the four callbacks.
                DynamicFeaturesReactPackage.provider.startModuleSession(
                    data.moduleNames,
                    data.bundleNames,
                    data.progress,
                    data.hideCancelButton,
                    DownloadDFModulesAndRNBundlesCallback(this),
                    DynamicFeaturesCombinedStatusCallback(this),
                    NoOpResponseListener(),
                    NoOpEventListener()
                )
            }
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
