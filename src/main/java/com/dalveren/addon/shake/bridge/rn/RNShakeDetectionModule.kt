/*
 * Exposes shake detection to React Native as the native module GAShakeDetector. For each host
 * activity, initHelper builds a ShakeHelper that wraps a detector from the factory. The start and
 * stop methods first check that the calling screen's tag is on top, then use that helper's
 * detector. They report results as ApiResult through a promise resolver, and exceptions become
 * failures that carry the exception message.
 */
package com.dalveren.addon.shake.bridge.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.shake.ShakeDetector2
import com.dalveren.addon.shake.proto.StartShakeDetectionRequest
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNShakeDetectionModule.NAME)
class RNShakeDetectionModule(reactContext: ReactApplicationContext, private val factory: ShakeDetector2.ShakeDetectorFactory) : ReactBaseModule<ShakeHelper>(reactContext) {
    companion object {
        const val NAME = "GAShakeDetector"
    }

    /**
     * Returns null when there is no host activity or it has no context. Otherwise the detector is
     * built from the activity's context, not the application context.
     */
    override fun initHelper(reactHostActivity: ReactHostActivity?): ShakeHelper? {
        return reactHostActivity?.context?.run {
            ShakeHelper(
                reactApplicationContext,
                factory.init(this),
            )
        }
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun startShakeDetection(reactTag: Int, params: String, promise: Promise) {
        // A mismatched tag resolves a failure; a missing activity returns without resolving the
        // promise, so the JS side never settles.
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        if (!isMatchingReactTag(reactTag)) return resolver.resolve(ApiResult.failureWithMessage("Screen is not on top"))
        getCurrentActivity() ?: return
        try {
            // If parsing yields null, !! throws, and the catch below turns that into a failure
            // result with the exception's message.
            val startRequest = JsonModel.fromJson<StartShakeDetectionRequest>(params, StartShakeDetectionRequest::class.java)!!
            val shakeHelper = helper!!
            // The Boolean from register maps directly to success or failure. The listener is tied
            // to this helper.
            shakeHelper.provider.register(startRequest, RnShakeListener(shakeHelper)).let {
                if (it) {
                    resolver.resolve(ApiResult.success())
                } else {
                    resolver.resolve(ApiResult.failure())
                }
            }
        } catch (e: Exception) {
            resolver.resolve(ApiResult.failureWithMessage(e.message.orEmpty()))
        }
    }

    @ReactMethod
    fun stopShakeDetection(reactTag: Int, params: String, promise: Promise) {
        val resolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        if (!isMatchingReactTag(reactTag)) return resolver.resolve(ApiResult.failureWithMessage("Screen is not on top"))
        // As in startShakeDetection, a missing activity returns without resolving the promise.
        getCurrentActivity() ?: return
        try {
            // The result reflects only provider.isAvailable(): success when it returns true,
            // failure otherwise.
            helper!!.provider.isAvailable().let {
                if (it) {
                    resolver.resolve(ApiResult.success())
                } else {
                    resolver.resolve(ApiResult.failure())
                }
            }
        } catch (e: Exception) {
            resolver.resolve(ApiResult.failureWithMessage(e.message.orEmpty()))
        }
    }
}
