/*
 * Answers the web call "canShowInAppReview" by reporting whether a review may be shown, without
 * displaying anything. A null request gets a failure message. Otherwise the global feature toggle
 * is checked first, and only if it is on does the addon's checkEligibility decide. Either way the
 * InAppReviewResult is turned into an ApiResult by toDataResponse and sent back. The provider must
 * really be an InAppReviewAddon, because it is cast on every call.
 */
package com.dalveren.addon.inappreview.bridge.web

import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.CanShowInAppReviewRequest
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.app.inappreview.InAppReviewManager
import com.dalveren.app.inappreview.addon.InAppReviewAddon
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class CanShowInAppReviewBridge(
    context: Context,
    private val provider: InAppReviewProvider
) : BridgeModule<CanShowInAppReviewRequest, ApiResult<JsonModel>>(
        context,
        CanShowInAppReviewRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun onBridgeCalled(request: CanShowInAppReviewRequest?) {
        if (request != null) {
            val entranceType: InAppReviewType? =
                InAppReviewType.fromValue(request.entranceType)
            val bypassFrequencyControl: Boolean = request.bypassFrequencyControl
            val callback: (InAppReviewResult) -> Unit = { sendResponse(it.toDataResponse()) }
            val addon = provider as InAppReviewAddon
            // When the toggle is off the addon is never consulted, and the caller gets code 4.
            if (!InAppReviewManager.isFeatureEnabled) {
                callback(InAppReviewResult.FEATURE_TOGGLE_OFF)
            } else {
                // A null or unmatched entranceType falls back to UNKNOWN here, and the second
                // argument is always false for this check.
                callback(addon.checkEligibility(entranceType ?: InAppReviewType.UNKNOWN, false, bypassFrequencyControl))
            }
        } else {
            sendResponse(ApiResult.failureWithMessage("canShowInAppReview request cannot be null"))
        }
    }

    override fun getModuleName(): String {
        return "canShowInAppReview"
    }
}
