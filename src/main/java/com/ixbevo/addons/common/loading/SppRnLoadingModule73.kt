/*
 * Same loading module as SppRnLoadingModule, built on the other bridge types and also named
 * SPPRNLoading. showLoading posts a ReactTaskRunnable to the UI thread, which runs
 * invokeShowLoading, while hideLoading runs inline on the UI thread. Replies are JSON
 * SppLoadingResponse objects resolved on the promise, with code 1 for errors.
 */
package com.ixbevo.addons.common.loading

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.actionsheet.bridge.react.ReactTaskRunnable
import com.dalveren.navigator.NavigatorJson
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdkv2.util.JsonUtil2
import com.ixbevo.basesdk.loading.LoadingHelper
import text.LogHelper

@ReactModule(name = SppRnLoadingModule73.NAME)
public class SppRnLoadingModule73(context: ReactApplicationContext) :
    ReactBaseModule<ModuleHelper>(context) {

    override fun initHelper(host: ReactHostActivity?): ModuleHelper {
        return ModuleHelper()
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    public fun showLoading(reactTag: Int, data: String?, promise: Promise) {
        // The runnable carries data, module, tag and promise to the companion step on the UI
        // thread.
        UiThreadUtil.runOnUiThread(ReactTaskRunnable(data, this, reactTag, promise))
    }

    @ReactMethod
    public fun hideLoading(reactTag: Int, data: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // A mismatched tag removes nothing but still resolves as success.
            if (isMatchingReactTag(reactTag)) {
                LoadingHelper.removeLoading(currentActivity)
            }
            callbackJsSucceed(promise)
        }
    }

    private fun callbackJsSucceed(promise: Promise) {
        val result = SppLoadingResponse()
        // Serializes with NavigatorJson's Gson, while input is parsed with JsonUtil2.GSON.
        promise.resolve(NavigatorJson.gson.toJson(result))
    }

    private fun callbackJsError(promise: Promise, errMsg: String) {
        val error = SppLoadingResponse(1, errMsg)
        promise.resolve(NavigatorJson.gson.toJson(error))
    }

    public companion object {
        public const val NAME: String = "SPPRNLoading"

        /** showLoading's UI-thread step (ReactTaskRunnable kind 2). */
        @JvmStatic
        public fun invokeShowLoading(data: String?, module: SppRnLoadingModule73, reactTag: Int, promise: Promise) {
            // Runs on the UI thread; it can call the module's private reply helpers because a
            // Kotlin companion may reach its class's private members.
            try {
                val task = JsonUtil2.GSON.fromJson(data, MmsSdkRegistryTask::class.java)
                if (module.isMatchingReactTag(reactTag)) {
                    LoadingHelper.showLoading(task.loadingConfig, module.currentActivity)
                    module.callbackJsSucceed(promise)
                } else {
                    // With a mismatched tag, nothing is shown and an error payload is resolved.
                    module.callbackJsError(promise, "ReactTag not matched")
                }
            } catch (error: Exception) {
                LogHelper.logErrorWithCause(NAME, "showLoading failed!", error)
                // Parse or display failures are logged and resolved as an error, with a null
                // message sent as empty.
                module.callbackJsError(promise, error.message ?: "")
            }
        }
    }
}
