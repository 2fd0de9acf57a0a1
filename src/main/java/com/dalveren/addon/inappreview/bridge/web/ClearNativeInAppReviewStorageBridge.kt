/*
 * Answers the web call "clearNativeInAppReviewStorage", which takes no parameter. onBridgeCalled
 * replies with a plain success ApiResult. Any Exception thrown while doing so becomes a failure
 * message instead.
 */
package com.dalveren.addon.inappreview.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class ClearNativeInAppReviewStorageBridge(
    context: Context,
    private val provider: InAppReviewProvider
) : BridgeModule<Void?, ApiResult<JsonModel>>(
        context,
        Void::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    /**
     * The Void parameter carries nothing and is not read.
     */
    override fun onBridgeCalled(param: Void?) {
        try {
            sendResponse(ApiResult.success())
        } catch (e: Exception) {
            sendResponse(ApiResult.failureWithMessage("Error while clearing native storage"))
        }
    }

    override fun getModuleName(): String {
        return "clearNativeInAppReviewStorage"
    }
}
