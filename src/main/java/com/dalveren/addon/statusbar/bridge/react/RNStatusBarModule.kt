/*
 * Bridges status bar styling to React Native as GAStatusBar and publishes the status bar height as
 * a constant. configureStatusBarStyle checks the react tag and then moves to the UI thread. There,
 * applyStatusBarStyle reaches the StatusBarProvider through the helper that initHelper builds from
 * the host activity and the injected provider. Both success and failure are delivered by resolving
 * the promise with an ApiResult, never by rejecting it.
 */
package com.dalveren.addon.statusbar.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.ApiResult
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.statusbar.StatusBarProvider
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule

@ReactModule(name = RNStatusBarModule.NAME)
class RNStatusBarModule(
    context: ReactApplicationContext,
    private val provider: StatusBarProvider
) : ReactBaseModule<StatusBarHelper>(context) {
    companion object {
        /**
         * Reads the provider and the activity context from the helper, applies the style and
         * resolves success. Any exception is resolved as a failure with code 1 and the exception
         * message, or an empty string if it has none. That includes the exception thrown when the
         * helper, its activity holder or its context is null.
         */
        @JvmStatic fun applyStatusBarStyle(
            module: RNStatusBarModule,
            style: Int,
            promiseResolver: PromiseResolver2<Any?>
        ) {
            try {
                val helper = module.helper
                val provider = helper!!.provider
                val context = helper.activityHolder!!.context!!
                provider.setStatusBarStyle(style, context)
                promiseResolver.resolve(ApiResult.success<JsonModel>())
            } catch (e: Exception) {
                promiseResolver.resolve(ApiResult.failureWithCode<JsonModel>(1, e.message ?: ""))
            }
        }

        const val NAME = "GAStatusBar"
    }

    override fun getName(): String {
        return RNStatusBarModule.NAME
    }

    override fun initHelper(activityHolder: ReactHostActivity?): StatusBarHelper {
        return StatusBarHelper(
            activityHolder,
            provider
        )
    }

    @ReactMethod
    fun configureStatusBarStyle(reactTag: Int, style: Int, promise: Promise) {
        // When the tag does not match, a failure is resolved here and no style is applied.
        if (isMatchingReactTag(reactTag)) {
            val promiseResolver = PromiseResolver2<Any?>(promise)
            // The promise is resolved later, on the UI thread, once setStatusBarStyle has
            // returned.
            UiThreadUtil.runOnUiThread { applyStatusBarStyle(this, style, promiseResolver) }
        } else {
            PromiseResolver2<Any?>(promise).resolve(ApiResult.failureWithCode<JsonModel>(1, "Screen is not on top"))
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
