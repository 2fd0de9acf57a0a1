/*
 * Native module named SPPRNLoading that lets React code show and hide a loading indicator on the
 * current activity. Both methods move to the UI thread, act only when the react tag matches, and
 * resolve the promise with a JSON SppLoadingResponse; errors resolve too, with code 1, so callers
 * must read the payload.
 */
package com.ixbevo.addons.common.loading

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule
import com.dalveren.react.sdk.util.BridgeJsonUtils
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.network.gateway.util.GsonUtils2
import text.LogHelper

@ReactModule(name = SppRnLoadingModule.NAME)
public class SppRnLoadingModule(context: ReactApplicationContext) : ReactBaseModule<ModuleHelper>(context) {

    override fun initHelper(host: ReactHostActivity?): ModuleHelper {
        return ModuleHelper()
    }

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    public fun showLoading(reactTag: Int, data: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            try {
                // data is JSON for MmsSdkRegistryTask, whose loadingConfig sets up the indicator;
                // a parse failure lands in the catch.
                val task = BridgeJsonUtils.fromJson(data, MmsSdkRegistryTask::class.java)
                if (isMatchingReactTag(reactTag)) {
                    LoadingHelper.showLoading(task.loadingConfig, currentActivity)
                    callbackJsSucceed(promise)
                } else {
                    // A mismatched tag shows nothing and answers with an error payload.
                    callbackJsError(promise, "ReactTag not matched")
                }
            } catch (error: Exception) {
                LogHelper.logErrorWithCause(NAME, "showLoading failed!", error)
                // A null exception message is sent as an empty string.
                callbackJsError(promise, error.message ?: "")
            }
        }
    }

    @ReactMethod
    public fun hideLoading(reactTag: Int, data: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread {
            // Unlike showLoading, a mismatched tag still resolves as success; nothing is removed
            // then.
            if (isMatchingReactTag(reactTag)) {
                LoadingHelper.removeLoading(currentActivity)
            }
            callbackJsSucceed(promise)
        }
    }

    private fun callbackJsSucceed(promise: Promise) {
        val javaBean = SppLoadingResponse()
        val jsonString = GsonUtils2.getGson().toJson(javaBean)
        promise.resolve(jsonString)
    }

    /**
     * Resolves and never rejects: the failure is signalled by code 1 and errMsg inside the JSON.
     */
    private fun callbackJsError(promise: Promise, errMsg: String) {
        val javaBean = SppLoadingResponse(1, errMsg)
        val jsonString = GsonUtils2.getGson().toJson(javaBean)
        promise.resolve(jsonString)
    }

    public companion object {
        public const val NAME: String = "SPPRNLoading"

        /** The hide step posted for a module (ActionRunnable): hideLoading for that react tag. */
        @JvmStatic
        public fun invokeHideLoading(module: SppRnLoadingModule, reactTag: Int, promise: Promise) {
            // data is null because hideLoading does not read it.
            module.hideLoading(reactTag, null, promise)
        }
    }
}
