/*
 * Lets React Native set the status bar style through GAStatusBar, built on the sdkv2 base module
 * with PromiseCallback. getConstants exposes statusBarHeight, read from the provider with the
 * application context. A style request passes the react tag check, then runs on the UI thread.
 * There it uses the helper created by initHelper from the host activity and provider. Results
 * always arrive as a resolved ApiResult, including failures.
 */
package com.dalveren.addon.statusbar.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNStatusBarModuleV2.NAME)
class RNStatusBarModuleV2(
    context: ReactApplicationContext,
    private val provider: StatusBarProvider
) : ReactBaseModule<StatusBarHelperV2>(context) {
    companion object {
        /**
         * Takes the provider and activity context from the module's helper, sets the style and
         * resolves success. A null helper, activity holder or context throws, as does the provider
         * itself, and the catch resolves this as failure code 1 with the exception message, or an
         * empty string when none exists.
         */
        private fun applyStatusBarStyle(
            module: RNStatusBarModuleV2,
            style: Int,
            promiseCallback: PromiseCallback<Any?>
        ) {
            try {
                val helper = module.helper
                val provider = helper!!.provider
                val context = helper.activityHolder!!.context!!
                provider.setStatusBarStyle(style, context)
                promiseCallback.resolve(ApiResult.success<JsonModel>())
            } catch (e: Exception) {
                promiseCallback.resolve(ApiResult.failureWithCode<JsonModel>(1, e.message ?: ""))
            }
        }

        const val NAME = "GAStatusBar"
    }

    override fun getName(): String {
        return NAME
    }

    override fun initHelper(activityHolder: ReactHostActivity?): StatusBarHelperV2 {
        return StatusBarHelperV2(activityHolder, provider)
    }

    @ReactMethod
    fun configureStatusBarStyle(reactTag: Int, style: Int, promise: Promise) {
        // A non-matching tag resolves a failure and applies no style.
        if (isMatchingReactTag(reactTag)) {
            val promiseCallback = PromiseCallback<Any?>(promise)
            // The style is applied on the UI thread, so the promise settles only after that posted
            // work runs.
            UiThreadUtil.runOnUiThread { applyStatusBarStyle(this, style, promiseCallback) }
        } else {
            PromiseCallback<Any?>(promise).resolve(ApiResult.failureWithCode<JsonModel>(1, "Screen is not on top"))
        }
    }

    override fun getConstants(): MutableMap<String, Any> {
        return mutableMapOf(
            Pair(
                "statusBarHeight",
                provider.getStatusBarHeight(reactApplicationContext)
            )
        )
    }
}
