/*
 * Exposes in-app review to JavaScript as the GAInAppReview module with four promise-based methods.
 * Three of them parse a JSON request string with BridgeJsonUtils and call the provider through the
 * helper. They then let PromiseResolverCallback resolve the promise with the provider's result. A
 * bad request or any exception thrown during the call resolves the promise with an ApiResult
 * failure message instead of rejecting it. The helper comes from initHelper, which wraps the
 * provider passed to the constructor.
 */
package com.dalveren.addon.inappreview.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.inappreview.InAppReviewProvider
import com.dalveren.addon.inappreview.proto.CanShowInAppReviewRequest
import com.dalveren.addon.inappreview.proto.InAppReviewType
import com.dalveren.addon.inappreview.proto.NotifyInAppReviewRequest
import com.dalveren.addon.inappreview.proto.TriggerInAppReviewRequest
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.dalveren.rncompat.compat.ReactApplicationCompatContext

@ReactModule(name = RNInAppReviewModule.NAME)
class RNInAppReviewModule(
    reactContext: ReactApplicationCompatContext,
    private val provider: InAppReviewProvider
) : CompatReactBaseModule<InAppReviewReactHelper>(reactContext) {
    @ReactMethod
    fun canShowInAppReview(
        request: String?,
        promise: Promise
    ) {
        // The resolver is created before try so the catch block can resolve the same promise.
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            val canShowInAppReviewRequest = BridgeJsonUtils.fromJson(request, CanShowInAppReviewRequest::class.java)
            // A null parse result fails at !! with NullPointerException, which the catch below
            // reports as an invalid request. The second argument is always passed as false.
            helper?.provider?.canShowInAppReview(
                InAppReviewType.fromValue(canShowInAppReviewRequest!!.entranceType),
                false,
                canShowInAppReviewRequest.bypassFrequencyControl,
                InAppReviewReactHelper.PromiseResolverCallback(promiseResolver)
            )
        } catch (e: Exception) {
            // This also catches exceptions thrown synchronously inside the provider call, not only
            // parse errors.
            promiseResolver.resolve(ApiResult.failureWithMessage("Invalid CanShowInAppReviewRequest"))
        }
    }

    @ReactMethod
    fun triggerNativeInAppReview(
        reactTag: Int,
        request: String?,
        promise: Promise
    ) {
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        // The tag check runs before parsing, so even a malformed request from a non-matching tag
        // gets the not-on-top failure.
        if (isMatchingReactTag(reactTag)) {
            try {
                val triggerInAppReviewRequest = BridgeJsonUtils.fromJson(request, TriggerInAppReviewRequest::class.java)
                // Reads currentActivity once so the null check and the launch use the same
                // Activity.
                val activity = currentActivity
                if (activity == null) {
                    promiseResolver.resolve(ApiResult.failureWithMessage("currentActivity is null"))
                } else {
                    // launchReviewFlow needs a live Activity, which is why the null case above
                    // resolves early.
                    helper?.provider?.launchReviewFlow(activity, triggerInAppReviewRequest!!.pageName, InAppReviewReactHelper.PromiseResolverCallback(promiseResolver))
                }
            } catch (e: Exception) {
                promiseResolver.resolve(ApiResult.failureWithMessage("Invalid TriggerInAppReviewRequest"))
            }
        } else {
            promiseResolver.resolve(ApiResult.failureWithMessage("Screen is not on top"))
        }
    }

    @ReactMethod
    fun notifyInAppReview(
        request: String?,
        promise: Promise
    ) {
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        try {
            val notifyInAppReviewRequest = BridgeJsonUtils.fromJson(request, NotifyInAppReviewRequest::class.java)
            // Unlike canShowInAppReview, this also passes pageName. The third argument is always
            // passed as false.
            helper?.provider?.requestReview(
                InAppReviewType.fromValue(notifyInAppReviewRequest!!.entranceType),
                notifyInAppReviewRequest.pageName,
                false,
                notifyInAppReviewRequest.bypassFrequencyControl,
                InAppReviewReactHelper.PromiseResolverCallback(promiseResolver)
            )
        } catch (e: Exception) {
            promiseResolver.resolve(ApiResult.failureWithMessage("Invalid NotifyInAppReviewRequest"))
        }
    }

    @ReactMethod
    fun clearNativeStorage(request: String?, promise: Promise) {
        // Resolves the raw promise with Gson JSON directly instead of going through
        // PromiseResolver2. It reports success as soon as clearStorage returns without throwing,
        // and the request argument is ignored.
        try {
            helper?.provider?.clearStorage()
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.success<JsonModel>()))
        } catch (e: Exception) {
            promise.resolve(NavigatorJson.gson.toJson(ApiResult.failureWithMessage<JsonModel>("Error while clearing native storage")))
        }
    }

    override fun getName() = NAME

    /**
     * The activity argument is not used, because the helper only wraps the provider.
     */
    override fun initHelper(activity: ReactHostActivity?) = InAppReviewReactHelper(provider)

    companion object {
        // Both @ReactModule and getName use this string, so JavaScript finds the module under this
        // name.
        const val NAME = "GAInAppReview"
    }
}
