/*
 * Exposes the media browser to React Native JavaScript through the sdkv2 base classes, registering
 * the same name GAMediaBrowser as RNMediaBrowserModule. A startBrowsing call is checked against
 * the current React tag, then on the UI thread the JSON request is parsed and passed to the
 * helper's provider with a callback that resolves the PromiseCallback. The helper comes from the
 * injected factory only when a host activity exists, and activity results are forwarded to its
 * provider.
 */
package com.dalveren.addon.mediabrowser.bridge.react

import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest
import com.dalveren.addon.mediabrowser.proto.MediaBrowserResponse
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseActivityResultModule

@ReactModule(name = RNMediaBrowserModuleV2.MODULE_NAME)
class RNMediaBrowserModuleV2(
    ctx: ReactApplicationContext,
    private val factory: MediaBrowserHelperV2.HelperV2Factory
) : ReactBaseActivityResultModule<MediaBrowserHelperV2>(ctx) {

    companion object {
        const val MODULE_NAME = "GAMediaBrowser"

        /**
         * Reads the module's current activity and helper when it runs; if either is null, open is
         * skipped. Any exception, from JSON parsing or from open, is turned into a response with
         * error code 1 and the exception message, or an empty string when that is null.
         */
        fun invokeStartBrowsing(promise: Promise?, request: String?, module: RNMediaBrowserModuleV2) {
            val promiseResolver = PromiseCallback<MediaBrowserResponse>(promise)
            try {
                val req = JsonModel.fromJson(request, MediaBrowserRequest::class.java)
                module.currentActivity?.let { act ->
                    module.helper?.let { helper ->
                        val callback = PromiseResolverCallbackV2(promiseResolver)
                        // The promise is resolved later, when the provider calls onResult on this
                        // callback.
                        helper.provider.open(act, req, callback)
                    }
                }
            } catch (e: Exception) {
                // failures resolve an error response so the JS caller is not left waiting
                promiseResolver.resolve(MediaBrowserResponse(null, null, null, null, 1, e.message ?: ""))
            }
        }
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results arriving before a helper exists are dropped.
        helper?.provider?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns null without a host activity; the activity only gates creation and is not handed to
     * the factory.
     */
    override fun initHelper(activity: ReactHostActivity?): MediaBrowserHelperV2? {
        return activity?.run {
            factory.init()
        }
    }

    override fun onNewIntent(intent: Intent?) {}

    @ReactMethod
    fun startBrowsing(task: Int, request: String?, promise: Promise?) {
        // Calls tagged for another React view are answered with an error response.
        if (isMatchingReactTag(task)) {
            // Passing the module lets the companion function read currentActivity and helper at
            // the time the UI thread runs it.
            UiThreadUtil.runOnUiThread { invokeStartBrowsing(promise, request, this) }
        } else {
            PromiseCallback<MediaBrowserResponse>(promise).resolve(MediaBrowserResponse(null, null, null, null, 1, "Screen is not on top"))
        }
    }
}
