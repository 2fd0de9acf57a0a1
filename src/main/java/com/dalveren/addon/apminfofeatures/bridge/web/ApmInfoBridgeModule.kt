package com.dalveren.addon.apminfofeatures.bridge.web

import android.content.Context
import com.dalveren.addon.apminfofeatures.json.PageIdJson
import com.dalveren.addon.common.ApiResult
import com.dalveren.app.apm.page.ApmInfoProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule

/**
 * Web counterpart of APMInfoFeatures.currentPageID: answers with the page id the APM tracker holds
 * for the page on top.
 */
class ApmInfoBridgeModule(
    context: Context,
    private val provider: ApmInfoProvider
) : BridgeModule<Void?, ApiResult<PageIdJson>>(
    context,
    Void::class.java,
    ApiResult::class.java as Class<ApiResult<PageIdJson>>
) {

    override fun getModuleName(): String = "getCurrentPageId"

    override fun onBridgeCalled(data: Void?) {
        try {
            sendResponse(ApiResult.successWithData(PageIdJson(provider.getSdkVersion())))
        } catch (e: Exception) {
            // A null exception message becomes an empty failure message.
            sendResponse(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }
}
