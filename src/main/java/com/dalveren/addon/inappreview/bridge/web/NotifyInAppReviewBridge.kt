/*
 * Forwards the web call "notifyInAppReview" to the addon's requestReview, passing the entrance
 * type, the page name and the caller's frequency-control bypass flag. The addon reports back
 * through a callback that converts its InAppReviewResult into an ApiResult response. Unlike
 * CanShowInAppReviewBridge, no feature toggle is checked here. The third argument is true here,
 * while TriggerInAppReviewBridge passes false.
 */
package com.dalveren.addon.inappreview.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.addon.inappreview.proto.NotifyInAppReviewRequest
import com.dalveren.app.inappreview.addon.InAppReviewAddon
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class NotifyInAppReviewBridge(
    context: Context,
    private val provider: InAppReviewProvider
) : BridgeModule<NotifyInAppReviewRequest, ApiResult<JsonModel>>(
        context,
        NotifyInAppReviewRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun onBridgeCalled(request: NotifyInAppReviewRequest?) {
        if (request != null) {
            // The entranceType may stay null and is passed on as it is, with no UNKNOWN fallback.
            val entranceType = InAppReviewType.fromValue(request.entranceType)
            val pageName: String? = request.pageName
            val bypassFrequencyControl: Boolean = request.bypassFrequencyControl
            (provider as InAppReviewAddon).requestReview(
                entranceType,
                pageName,
                true,
                bypassFrequencyControl,
                { sendResponse(it.toDataResponse()) },
            )
        } else {
            // A null request never reaches the addon.
            sendResponse(ApiResult.failureWithMessage("notifyInAppReview parameter cannot be null"))
        }
    }

    override fun getModuleName(): String {
        return "notifyInAppReview"
    }
}
