/*
 * Handles the web call "triggerInAppReview" by choosing a review path from the entrance type.
 * NATIVE_GOOGLE_PLAY_API goes to launchReviewFlow. RN_POPUP goes to requestReview with a
 * RatingDialogCallback built from the addon, the activity, the result callback and the page name.
 * Any other type, or null, answers INVALID_REQUEST (code 2). Every path reports through one
 * callback that converts the InAppReviewResult into an ApiResult. The bridge context must be an
 * Activity.
 */
package com.dalveren.addon.inappreview.bridge.web

import android.app.Activity
import android.content.Context
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.addon.inappreview.proto.TriggerInAppReviewRequest
import com.dalveren.app.inappreview.addon.InAppReviewAddon
import com.dalveren.app.inappreview.addon.RatingDialogCallback
import com.dalveren.web.sdk.bridge.internal.BridgeModule

@Suppress("UNCHECKED_CAST")
class TriggerInAppReviewBridge(
    context: Context,
    private val provider: InAppReviewProvider
) : BridgeModule<TriggerInAppReviewRequest, ApiResult<JsonModel>>(
        context,
        TriggerInAppReviewRequest::class.java,
        ApiResult::class.java as Class<ApiResult<JsonModel>>
    ) {

    override fun onBridgeCalled(request: TriggerInAppReviewRequest?) {
        if (request != null) {
            // The cast runs before the type is inspected, so a non-Activity context throws even
            // when the request would be rejected as invalid.
            val activity = context as Activity
            val entranceType: InAppReviewType? =
                InAppReviewType.fromValue(request.entranceType)
            val pageName: String? = request.pageName
            val callback: (InAppReviewResult) -> Unit = { sendResponse(it.toDataResponse()) }
            val addon = provider as InAppReviewAddon
            // A null entranceType matches neither branch and falls to else.
            when (entranceType) {
                InAppReviewType.NATIVE_GOOGLE_PLAY_API ->
                    addon.launchReviewFlow(activity, pageName, callback)
                InAppReviewType.RN_POPUP -> {
                    // The React Native popup is only available from version 5.71.0 on
                    if (addon.sourceProvider.invoke().compareTo("5.71.0") < 0) {
                        // String compareTo goes character by character, so a source of "5.70.9"
                        // sorts below "5.71.0" and gets code 1, while "5.71.0" itself proceeds.
                        callback(InAppReviewResult.BRIDGE_CALL_ERROR)
                    } else {
                        // Both flags are fixed to false, because TriggerInAppReviewRequest has no
                        // bypass field.
                        addon.requestReview(
                            entranceType,
                            pageName,
                            false,
                            false,
                            RatingDialogCallback(
                                addon,
                                activity,
                                callback,
                                pageName,
                            )
                        )
                    }
                }
                else -> callback(InAppReviewResult.INVALID_REQUEST)
            }
        } else {
            sendResponse(ApiResult.failureWithMessage("triggerNativeInAppReview request cannot be null"))
        }
    }

    override fun getModuleName(): String {
        return "triggerInAppReview"
    }
}
