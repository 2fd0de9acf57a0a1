/*
 * Implements the review provider around one shared eligibility check. checkEligibility tests the
 * feature switch, request validity, session quota and per-type display interval against
 * InAppReviewManager's state, then optionally network connectivity. requestReview records a
 * trigger on a manual success and logs the result. launchReviewFlow checks only the native Google
 * Play type and hands a success to the Play review task, while canShowInAppReview just reports.
 * clearStorage removes the stored trigger times, so interval checks then read the preference
 * defaults.
 */
package com.dalveren.app.inappreview.addon

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.dalveren.app.asm.binder.ConnectivityStateCallback
import com.google.android.play.core.review.ReviewManager
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.InAppReviewResult
import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.app.asm.binder.ConnectivityProxyConfig
import com.dalveren.app.inappreview.InAppReviewLogger
import com.dalveren.app.inappreview.InAppReviewManager
import com.dalveren.navigator.Navigator
import java.lang.ref.WeakReference

class InAppReviewAddon(
    val context: Context,
    val navigator: Navigator,
    val sourceProvider: () -> String
) : InAppReviewProvider {
    /**
     * Built on first use, so the Play review manager is created only when a native flow is
     * actually launched.
     */
    @JvmField
    val reviewManagerLazy: Lazy<ReviewManager> = lazy { ReviewManagerInitializer() }

    /**
     * The when stops at the first failing rule, so its order decides which result is reported:
     * toggle off beats an unknown type, which beats the quota, which beats the interval. Only a
     * SUCCESS from these rules goes on to the internet check.
     */
    fun checkEligibility(
        type: InAppReviewType,
        checkInternet: Boolean,
        isAutomatic: Boolean
    ): InAppReviewResult {
        // Automatic requests for non-native types bypass the quota and interval checks
        val skipAutomaticChecks = isAutomatic && type != InAppReviewType.NATIVE_GOOGLE_PLAY_API
        var result = InAppReviewResult.SUCCESS
        when {
            !InAppReviewManager.isFeatureEnabled -> {
                result = InAppReviewResult.FEATURE_TOGGLE_OFF
            }

            type == InAppReviewType.UNKNOWN -> {
                result = InAppReviewResult.INVALID_REQUEST
            }

            // Compares against the in-memory trigger count for this process; with a sessionQuota
            // of 3, a request after three recorded triggers is refused.
            !skipAutomaticChecks && InAppReviewManager.sessionCount >= InAppReviewManager.configLazy.value.sessionQuota -> {
                result = InAppReviewResult.SESSION_QUOTA_EXCEEDED
            }

            !skipAutomaticChecks -> {
                val currentTime = System.currentTimeMillis()
                val store = InAppReviewManager.storeLazy.value
                val lastTriggeredTime = when (type) {
                    InAppReviewType.RN_POPUP ->
                        store.rnPopupTriggerStore.longPref.let { it.dataStore.getLong(it.key, it.defaultValue) }

                    InAppReviewType.INSERTED_COMPONENT ->
                        store.insertedComponentTriggerStore.longPref.let { it.dataStore.getLong(it.key, it.defaultValue) }

                    InAppReviewType.NATIVE_GOOGLE_PLAY_API ->
                        store.nativeGooglePlayTriggerStore.longPref.let { it.dataStore.getLong(it.key, it.defaultValue) }

                    else -> 0L
                }
                val config = InAppReviewManager.configLazy.value
                val delta = currentTime - lastTriggeredTime
                val minInterval = when (type) {
                    InAppReviewType.RN_POPUP ->
                        config.ratingDisplayIntervalType1 * 24 * 60 * 60 * 1000L

                    InAppReviewType.INSERTED_COMPONENT ->
                        config.ratingDisplayIntervalType2 * 24 * 60 * 60 * 1000L

                    InAppReviewType.NATIVE_GOOGLE_PLAY_API ->
                        config.ratingDisplayIntervalType3 * 24 * 60 * 60 * 1000L

                    else -> Long.MAX_VALUE
                }
                // Example: with ratingDisplayIntervalType1 of 7, minInterval is 604,800,000 ms,
                // and a popup recorded six days ago gives a delta of 518,400,000, which is not
                // greater, so it is blocked. Any type other than the three reads a time of 0
                // against Long.MAX_VALUE, so it is always blocked here.
                if (delta <= minInterval) {
                    result = InAppReviewResult.RATING_DISPLAY_INTERVAL
                }
            }
        }
        if (result == InAppReviewResult.SUCCESS && checkInternet) {
            // Any failure while getting the service becomes null, which is reported as
            // INTERNET_UNAVAILABLE instead of throwing.
            val connectivityManager = try {
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            } catch (e: Throwable) {
                null
            }
            val networkInfo: NetworkInfo? = connectivityManager?.let {
                // The connectivity proxy switch chooses which lookup is used; a null result also
                // counts as offline.
                if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) ConnectivityStateCallback.fetchActiveNetworkInfo(it) else it.activeNetworkInfo
            }
            val isActive = networkInfo?.isConnected ?: false
            if (!isActive) {
                result = InAppReviewResult.INTERNET_UNAVAILABLE
            }
        }
        return result
    }

    override fun requestReview(
        type: InAppReviewType,
        source: String?,
        requiresInsertedComponent: Boolean,
        isAutomatic: Boolean,
        callback: (InAppReviewResult) -> Unit
    ) {
        // Checked before the inserted-component rule, so a disabled feature always reports
        // FEATURE_TOGGLE_OFF; these early returns are not logged.
        if (!InAppReviewManager.isFeatureEnabled) {
            callback(InAppReviewResult.FEATURE_TOGGLE_OFF)
            return
        }
        if (requiresInsertedComponent && type != InAppReviewType.INSERTED_COMPONENT) {
            callback(InAppReviewResult.INVALID_REQUEST)
            return
        }
        val result = checkEligibility(type, true, isAutomatic)
        // Only manual successes are recorded, which starts that type's display interval and adds
        // to the session count; automatic successes leave the state unchanged.
        if (!isAutomatic && result == InAppReviewResult.SUCCESS) {
            InAppReviewManager.recordTrigger(type)
        }
        // The caller receives the result before it is logged.
        callback(result)
        InAppReviewLogger.logResult(source, type, result, isAutomatic)
    }

    override fun launchReviewFlow(
        activity: Activity,
        source: String?,
        callback: (InAppReviewResult) -> Unit
    ) {
        if (!InAppReviewManager.isFeatureEnabled) {
            callback(InAppReviewResult.FEATURE_TOGGLE_OFF)
            return
        }
        // Always checked as a manual native request, so both the quota and the interval apply.
        val type = InAppReviewType.NATIVE_GOOGLE_PLAY_API
        val result = checkEligibility(type, true, false)
        if (result != InAppReviewResult.SUCCESS) {
            callback(result)
            InAppReviewLogger.logResult(source, type, result, false)
            return
        }
        // Held weakly so the pending Play task does not keep the activity alive; the listener
        // receives the reference, this addon, the source and the callback to finish the flow.
        val activityRef = WeakReference(activity)
        val requestReviewTask = reviewManagerLazy.value.requestReviewFlow()
        requestReviewTask.addOnCompleteListener(
            ReviewCompleteListener(activityRef, this, source, callback)
        )
    }

    override fun canShowInAppReview(
        type: InAppReviewType,
        checkInternet: Boolean,
        isAutomatic: Boolean,
        callback: (InAppReviewResult) -> Unit
    ) {
        // Read-only: no trigger is recorded and nothing is logged.
        callback(checkEligibility(type, checkInternet, isAutomatic))
    }

    override fun clearStorage() {
        val store = InAppReviewManager.storeLazy.value
        // Only the trigger times are removed; the in-memory session count keeps its value.
        for (holder in listOf(store.rnPopupTriggerStore, store.insertedComponentTriggerStore, store.nativeGooglePlayTriggerStore)) {
            holder.longPref.dataStore.remove(holder.longPref.key)
        }
    }
}
