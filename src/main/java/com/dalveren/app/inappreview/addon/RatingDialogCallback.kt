/*
 * Wraps a result callback so that a successful result first pushes the rating dialog page through
 * the addon's navigator, passing the trigger source. It then forwards the same result to the
 * wrapped callback. Any other result is only forwarded.
 */
package com.dalveren.app.inappreview.addon

import android.app.Activity
import com.google.gson.JsonObject
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.navigator.NavigationPath
import com.dalveren.navigator.options.PushOption

class RatingDialogCallback(
    val inAppReviewAddon: InAppReviewAddon,
    val activity: Activity,
    val resultCallback: (InAppReviewResult) -> Unit,
    val triggerSource: String?
) : (InAppReviewResult) -> Unit {
    override fun invoke(result: InAppReviewResult) {
        if (result == InAppReviewResult.SUCCESS) {
            inAppReviewAddon.navigator.push(
                activity,
                NavigationPath.ofPath(RN_RATING_DIALOG_PATH),
                JsonObject().apply {
                    // A null source is sent as "unknown".
                    addProperty("triggerSource", triggerSource ?: "unknown")
                },
                PushOption.ofEnterAnimation(6)
            )
        }
        // Runs for every result, and after the push when the result is a success.
        resultCallback.invoke(result)
    }

    companion object {
        private const val RN_RATING_DIALOG_PATH =
            "rn/@shopee-rn/platform/SHOPEE_RATING_DIALOG_PAGE"
    }
}
