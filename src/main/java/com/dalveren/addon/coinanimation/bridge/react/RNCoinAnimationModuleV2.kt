/*
 * Provides the same show call as RNCoinAnimationModule for the alternate React runtime, settling
 * results through PromiseCallback instead of PromiseResolver2. Parsing, the null and
 * nothing-to-add checks, and the missing-activity check all resolve failures before any UI work.
 * The animation start runs inline inside runOnUiThread, so exceptions thrown synchronously by the
 * provider become failure results, while success arrives only through the listener's end callback.
 */
package com.dalveren.addon.coinanimation.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule
import com.google.gson.JsonSyntaxException
import com.dalveren.addon.coinanimation.CoinAnimationBridge
import com.dalveren.addon.coinanimation.proto.CoinAnimationListener
import com.dalveren.addon.coinanimation.proto.CoinAnimationRequest
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback

@ReactModule(name = RNCoinAnimationModuleV2.NAME)
class RNCoinAnimationModuleV2(
    reactContext: ReactApplicationContext,
    private val provider: CoinAnimationBridge
) : ReactContextBaseJavaModule(reactContext) {
    companion object {
        /**
         * Matches RNCoinAnimationModule.NAME, so both modules register under one name.
         */
        const val NAME = "CoinAnimation"
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun show(requestId: Int, json: String?, promise: Promise) {
        val promiseCallback = PromiseCallback<ApiResult<JsonModel>>(promise)
        var request: CoinAnimationRequest? = null

        try {
            // Any Gson syntax error, not only a non-integral number, takes this branch.
            request = JsonModel.fromJson(json, CoinAnimationRequest::class.java)
        } catch (e: JsonSyntaxException) {
            promiseCallback.resolve(
                ApiResult.failureWithMessage("Request must contain only integral values.")
            )
            return
        }

        when {
            request == null -> {
                promiseCallback.resolve(ApiResult.failureWithMessage("Request must not be null"))
            }
            request.isNothingToAdd() -> {
                promiseCallback.resolve(ApiResult.failureWithMessage("Coins to add should be more than 0"))
            }
            else -> {
                // Read once so the check and the posted task see one activity.
                val activity = currentActivity
                if (activity == null) {
                    promiseCallback.resolve(ApiResult.failureWithMessage("No current activity"))
                    return
                }
                // Returns immediately; the promise is settled later on the UI thread.
                activity?.runOnUiThread {
                    try {
                        provider.startAnimation(
                            activity,
                            request.currentCoins,
                            request.coinsToAdd,
                            PromiseAnimationListenerV2(promiseCallback)
                        )
                    } catch (e: Exception) {
                        // Messageless exceptions resolve with an empty failure message.
                        promiseCallback.resolve(ApiResult.failureWithMessage(e.message ?: ""))
                    }
                }
            }
        }
    }

    /**
     * Resolves success on animation end only; onAnimationStart does nothing.
     */
    class PromiseAnimationListenerV2(private val promiseCallback: PromiseCallback<ApiResult<JsonModel>>) : CoinAnimationListener {
        override fun onAnimationStart() {}

        override fun onAnimationEnd() {
            promiseCallback.resolve(ApiResult.success())
        }
    }
}
