package com.dalveren.addon.inappreview

import android.app.Activity
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.addon.inappreview.proto.InAppReviewType

/**
 * Runs in-app review requests for the bridges; each call answers once through its callback.
 */
interface InAppReviewProvider {
    fun requestReview(
        type: InAppReviewType,
        source: String?,
        requiresInsertedComponent: Boolean,
        isAutomatic: Boolean,
        callback: (InAppReviewResult) -> Unit
    )

    fun launchReviewFlow(
        activity: Activity,
        source: String?,
        callback: (InAppReviewResult) -> Unit
    )

    /**
     * Answers whether a review of the type may be shown now, recording nothing.
     */
    fun canShowInAppReview(
        type: InAppReviewType,
        checkInternet: Boolean,
        isAutomatic: Boolean,
        callback: (InAppReviewResult) -> Unit
    )

    /**
     * Forgets when each review type was last shown.
     */
    fun clearStorage()
}
