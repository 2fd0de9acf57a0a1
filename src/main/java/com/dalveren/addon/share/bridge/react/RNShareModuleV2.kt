/*
 * Second-generation GAShare React Native module with the same three share operations as
 * RNShareModule, built on the v2 lifecycle base and PromiseCallback. showSharingPanel and
 * showSystemShareSheet run their companion dispatch function directly in a UI-thread lambda, while
 * shareData goes through a ShareMediaTaskV2 object. Each dispatch parses the payload, requires a
 * current activity, a matching tag and a parsed message, then passes the message and a
 * promise-resolving callback to the provider held by the helper; any failed check resolves the
 * promise with status 0.
 */
package com.dalveren.addon.share.bridge.react

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.shopee.react.bridge.ReactApplicationContext
import com.facebook.shopee.react.bridge.UiThreadUtil
import com.google.gson.JsonObject
import com.dalveren.addon.common.JsonModel
import com.dalveren.addon.share.ShareService
import com.dalveren.addon.share.proto.ShareResult2
import com.dalveren.addon.share.proto.SharingDataMessage
import com.dalveren.addon.share.proto.SharingMoreDataMessage
import com.dalveren.addon.share.proto.ShowSharingPanelMessage
import com.dalveren.react.sdk.activity.ReactHostActivity
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback
import com.dalveren.react.sdkv2.bridge.modules.base.ReactBaseLifecycleModule

@ReactModule(name = "GAShare")
class RNShareModuleV2(
    private val reactContext: ReactApplicationContext,
    private val provider: ShareService
) : ReactBaseLifecycleModule<ShareReactModuleV2>(reactContext) {
    // Failures are resolved (not rejected) with status 0.
    private fun rejectPromise(promise: Promise) {
        // Example: a payload whose parsing throws ends here, resolving with the string
        // {"status":0}.
        val json = JsonObject()
        json.addProperty("status", 0)
        promise.resolve(json.toString())
    }

    /**
     * A new ShareReactModuleV2 is built per call; the dispatch functions reach the provider only
     * through getHelper, and a null helper resolves with status 0.
     */
    override fun initHelper(activity: ReactHostActivity?): ShareReactModuleV2 {
        return ShareReactModuleV2(provider)
    }

    override fun getName(): String {
        return MODULE_NAME
    }

    @ReactMethod
    fun shareData(reactTag: Int, payload: String?, promise: Promise) {
        // Unlike the other two methods, this one posts a task object rather than a lambda; the
        // work runs on the UI thread.
        UiThreadUtil.runOnUiThread(ShareMediaTaskV2(payload, this, reactTag, promise))
    }

    @ReactMethod
    fun showSharingPanel(reactTag: Int, payload: String?, promise: Promise) {
        // The lambda runs dispatchSharingPanel on the UI thread, so the activity lookup and the
        // provider call happen there.
        UiThreadUtil.runOnUiThread { dispatchSharingPanel(payload, this, reactTag, promise) }
    }

    @ReactMethod
    fun showSystemShareSheet(reactTag: Int, payload: String?, promise: Promise) {
        UiThreadUtil.runOnUiThread { dispatchSystemShareSheet(payload, this, reactTag, promise) }
    }

    companion object {
        const val MODULE_NAME: String = "GAShare"
        /**
         * Parses a SharingDataMessage and calls shareContent with a ShareDataCallback2 wrapping a
         * PromiseCallback; any failed check resolves with status 0.
         */
        @JvmStatic fun dispatchShareData(
            payload: String?,
            module: RNShareModuleV2,
            reactTag: Int,
            promise: Promise
        ) {
            // A parse exception is caught and treated as a missing message rather than propagated
            // to the bridge.
            var shareDataMessage: SharingDataMessage?
            try {
                shareDataMessage = JsonModel.fromJson<SharingDataMessage>(
                    payload,
                    SharingDataMessage::class.java
                )
            } catch (e: Exception) {
                shareDataMessage = null
            }
            // Example: with no current activity, even a valid payload and a matching tag resolve
            // with status 0.
            if (module.getCurrentActivity() != null && module.isMatchingReactTag(
                    reactTag
                ) && shareDataMessage != null
            ) {
                val shareModule = module.getHelper()
                if (shareModule != null) {
                    // The activity is read again after the check above, and !! throws if it became
                    // null in between.
                    val activity = module.getCurrentActivity()!!
                    val promiseResolver =
                        PromiseCallback<ShareResult2>(promise)
                    shareModule.provider
                        .shareContent(activity, shareDataMessage, ShareDataCallback2(promiseResolver))
                } else {
                    module.rejectPromise(promise)
                }
            } else {
                module.rejectPromise(promise)
            }
        }

        /**
         * Same checks, ending in shareMedia with a ShowSharingPanelCallbackV2.
         */
        @JvmStatic fun dispatchSharingPanel(
            payload: String?,
            module: RNShareModuleV2,
            reactTag: Int,
            promise: Promise
        ) {
            var message: ShowSharingPanelMessage?
            try {
                message = JsonModel.fromJson<ShowSharingPanelMessage>(
                    payload,
                    ShowSharingPanelMessage::class.java
                )
            } catch (e: Exception) {
                message = null
            }
            if (module.getCurrentActivity() != null && module.isMatchingReactTag(
                    reactTag
                ) && message != null
            ) {
                val shareModule = module.getHelper()
                if (shareModule != null) {
                    shareModule.provider.shareMedia(
                        module.getCurrentActivity()!!,
                        message,
                        ShowSharingPanelCallbackV2(PromiseCallback(promise))
                    )
                } else {
                    module.rejectPromise(promise)
                }
            } else {
                module.rejectPromise(promise)
            }
        }

        /**
         * Same checks for a SharingMoreDataMessage; the result is routed through
         * ShareDataCallbackV2 wrapping a PromiseCallback.
         */
        @JvmStatic fun dispatchSystemShareSheet(
            payload: String?,
            module: RNShareModuleV2,
            reactTag: Int,
            promise: Promise
        ) {
            var message: SharingMoreDataMessage?
            try {
                message = JsonModel.fromJson<SharingMoreDataMessage>(
                    payload,
                    SharingMoreDataMessage::class.java
                )
            } catch (e: Exception) {
                message = null
            }
            if (module.getCurrentActivity() != null && module.isMatchingReactTag(
                    reactTag
                ) && message != null
            ) {
                val shareModule = module.getHelper()
                if (shareModule != null) {
                    shareModule.provider.shareMoreData(
                        module.getCurrentActivity()!!,
                        message,
                        ShareDataCallbackV2(PromiseCallback(promise))
                    )
                } else {
                    module.rejectPromise(promise)
                }
            } else {
                module.rejectPromise(promise)
            }
        }
    }
}
