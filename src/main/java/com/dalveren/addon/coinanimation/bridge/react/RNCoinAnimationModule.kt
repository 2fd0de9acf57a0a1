/*
 * Exposes a show method to React Native JavaScript that plays a coin animation and settles a
 * promise with an ApiResult. show parses the JSON request, rejects malformed, null or
 * nothing-to-add requests with failure results, then posts runShowAnimation to the UI thread of
 * the current activity. runShowAnimation hands the counts to the provider with a listener that
 * resolves success when the animation ends, or resolves failure if starting throws.
 */
package com.dalveren.addon.coinanimation.bridge.react

import android.app.Activity
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.google.gson.JsonSyntaxException
import com.dalveren.addon.coinanimation.CoinAnimationBridge
import com.dalveren.addon.coinanimation.proto.CoinAnimationListener
import com.dalveren.addon.coinanimation.proto.CoinAnimationRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2

@ReactModule(name = RNCoinAnimationModule.NAME)
class RNCoinAnimationModule(reactContext: ReactApplicationContext, private val provider: CoinAnimationBridge) :
    ReactContextBaseJavaModule(reactContext) {
    companion object {
        const val NAME = "CoinAnimation"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun show(requestId: Int, json: String?, promise: Promise) {
        val promiseResolver = PromiseResolver2<ApiResult<JsonModel>>(promise)
        var request: CoinAnimationRequest? = null

        // Any Gson syntax error ends the call with this failure, whatever its actual cause; the
        // message only names the non-integral case.
        try {
            request = JsonModel.fromJson(json, CoinAnimationRequest::class.java)
        } catch (e: JsonSyntaxException) {
            promiseResolver.resolve(
                ApiResult.failureWithMessage("Request must contain only integral values.")
            )
            return
        }

        when {
            request == null -> {
                promiseResolver.resolve(ApiResult.failureWithMessage("Request must not be null"))
            }
            request.isNothingToAdd() -> {
                promiseResolver.resolve(ApiResult.failureWithMessage("Coins to add should be more than 0"))
            }
            else -> {
                // The activity is read once so the null check and the UI-thread task use the same
                // instance.
                val activity = currentActivity
                if (activity == null) {
                    promiseResolver.resolve(ApiResult.failureWithMessage("No current activity"))
                    return
                }
                // The promise is not resolved here; the listener or the catch in runShowAnimation
                // settles it later.
                activity?.runOnUiThread {
                    runShowAnimation(
                        activity,
                        request,
                        promiseResolver
                    )
                }
            }
        }
    }

    fun runShowAnimation(
        activity: Activity,
        request: CoinAnimationRequest,
        promiseResolver: PromiseResolver2<ApiResult<JsonModel>>
    ) {
        try {
            provider.startAnimation(
                activity,
                request.currentCoins,
                request.coinsToAdd,
                PromiseAnimationListener(promiseResolver)
            )
        } catch (e: Exception) {
            // An exception with no message yields a failure with an empty string.
            promiseResolver.resolve(ApiResult.failureWithMessage(e.message ?: ""))
        }
    }

    /**
     * Settles the promise only on animation end; start is ignored.
     */
    class PromiseAnimationListener(private val promiseResolver: PromiseResolver2<ApiResult<JsonModel>>) :
        CoinAnimationListener {
        override fun onAnimationStart() {}

        override fun onAnimationEnd() {
            promiseResolver.resolve(ApiResult.success())
        }
    }
}
